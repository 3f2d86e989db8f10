package com.pelreren.pelreren.utils;

/**
 * Each constant is a query-string fragment made of the shared account parameter and an act
 * parameter. Each one ends with "&" so the caller can append its own parameters. For example,
 * FIND_BANK + "id=5" gives "account=PINDAN_MOBILE_CLIENT&act=Find_Bank&id=5". Appended text joins
 * the query as it is, so values must already be in URL-encoded form. These are compile-time
 * constants, so Java copies their values into every class that uses them. After changing a value,
 * recompile those classes too.
 */
public class UrlTools {
	/**
	 * The act value is sent exactly as written. Case, underscores and the "Find" or "Find_" prefix
	 * vary from one entry to the next, so never make them consistent when editing.
	 */
	public static final String FIND_BANK = "account=PINDAN_MOBILE_CLIENT&act=Find_Bank&";
	public static final String FIND_BANK_CARD = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCard&";
	public static final String FIND_BANKCARD_INOUT = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOut&";
	public static final String FIND_BANK_CARDID = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardID&";
    public static final String FIND_BAOXIAO_XIANFU_YUNFEI = "account=PINDAN_MOBILE_CLIENT&act=FindBaoxiaoxianfuyunfei&";
	public static final String FIND_BOMCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_BOMCount&";
	public static final String FIND_BOMDAICHULI = "account=PINDAN_MOBILE_CLIENT&act=FindBomDaichuli&";
	/**
	 * Find_bychuruku has a lowercase "by" after the underscore, unlike most acts here.
	 */
	public static final String FIND_BY_CHURUKU = "account=PINDAN_MOBILE_CLIENT&act=Find_bychuruku&";
    public static final String FIND_CHUNACOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_ChunaCount&";
	/**
	 * Find_churukudetail, Find_churukudetailByStartdate on line 15 and Find_churukudetailqichu on
	 * line 16 share a prefix but are separate acts.
	 */
	public static final String FIND_CHURUKU_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_churukudetail&";
    /**
     * The act ends in ByStartdate, so the constant name does not give the act's suffix.
     */
    public static final String FIND_CHURUKU_DETAIL_BYXIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Find_churukudetailByStartdate&";
    public static final String FIND_CHURUKUDETAILQICHU = "account=PINDAN_MOBILE_CLIENT&act=Find_churukudetailqichu&";
    public static final String FIND_CNYFK = "account=PINDAN_MOBILE_CLIENT&act=Find_cnyfk&";
    public static final String FIND_CNYSK = "account=PINDAN_MOBILE_CLIENT&act=Find_cnysk&";
	public static final String FIND_CONTENT_TONGZHI = "account=PINDAN_MOBILE_CLIENT&act=Find_Content_Tongzhi&";
	public static final String FIND_CONTENT_TONGZHIREADINFOBYID = "account=PINDAN_MOBILE_CLIENT&act=Find_Content_TongzhiReadInfoById&";
	public static final String FIND_COUNTINFOBYPRODUCT_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_CountInfoByProduct_detail&";
	public static final String FIND_CRECORDBYCUSTOMID = "account=PINDAN_MOBILE_CLIENT&act=Find_CrecordByCustomid&";
	public static final String FIND_CUXIAOATTR = "account=PINDAN_MOBILE_CLIENT&act=Find_CuxiaoAttr&";
	public static final String FIND_CUXIAOCATEGORY = "account=PINDAN_MOBILE_CLIENT&act=Find_CuxiaoCategory&";
	public static final String FIND_CUXIAOSERIES = "account=PINDAN_MOBILE_CLIENT&act=Find_CuxiaoSeries&";
	public static final String FIND_CUSTOMERDSHCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerDshCount&";
	public static final String FIND_CUSTOMERORDER = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerOrder&";
	public static final String FIND_CUSTOMERORDER_PROFILE = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerOrderProfile&";
	public static final String FIND_CUSTOMERHISTORYORDER = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerHistoryOrder&";
	public static final String FIND_CUSTOMERLOG = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerLog&";
	/**
	 * The act is FindCustomerByProductid, with no underscore after "Find", while the constant name
	 * is spelled without the "P".
	 */
	public static final String FIND_CUSTOMERRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=FindCustomerByProductid&";
	public static final String FIND_DAITUIKU = "account=PINDAN_MOBILE_CLIENT&act=Find_Daituiku&";
	public static final String FIND_DAITUIKUPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Find_Daituikuproduct&";
    public static final String FIND_DZD_MX = "account=PINDAN_MOBILE_CLIENT&act=FindDzdMx&";
	public static final String FIND_EXPENSEPRINTINFO = "account=PINDAN_MOBILE_CLIENT&act=Find_ExpensePrintinfo&";
	public static final String FIND_FAHUOMERGELIST_NEW = "account=PINDAN_MOBILE_CLIENT&act=Find_FahuoMergeList_New&";
	public static final String FIND_FINANCEORDER_PROFILE = "account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderProfile&";
    public static final String FIND_FINANCE_ORDER = "account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrder&";
    public static final String FIND_FINANCEORDERALL = "account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderAll&";
	/**
	 * The act ends in BySenddate, not a data type. It differs from FIND_FINANCEORDER_PROFILE on
	 * line 37 only in that suffix.
	 */
	public static final String FIND_FINANCEORDER_PROFILE_BY_DATATYPE = "account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderProfileBySenddate&";
	public static final String FIND_GYSCHECK = "account=PINDAN_MOBILE_CLIENT&act=Find_GysCheck&";
	public static final String FIND_HUOBIZIJIN = "account=PINDAN_MOBILE_CLIENT&act=Find_Huobizijin&";
    public static final String FIND_INVENTORY = "account=PINDAN_MOBILE_CLIENT&act=Find_Inventory&";
    /**
     * The act here is Find_InventoryByFtype, which does not match the constant name. Search by the
     * act text when tracing this request.
     */
    public static final String FIND_YINGKUIJILU = "account=PINDAN_MOBILE_CLIENT&act=Find_InventoryByFtype&";
    public static final String FIND_ISSETSALESROLE = "account=PINDAN_MOBILE_CLIENT&act=Find_IsSetSalesrole&";
	public static final String FIND_KEHUBYADDRESS = "account=PINDAN_MOBILE_CLIENT&act=Find_KehuByAddress&";
    public static final String FIND_KEHUCOUNTBYADDRESS = "account=PINDAN_MOBILE_CLIENT&act=Find_KehuCountByAddress&";
	public static final String FIND_LASTCARDINOUT = "account=PINDAN_MOBILE_CLIENT&act=Find_LastBankCardInOut&";
	public static final String FIND_LIBRARY = "account=PINDAN_MOBILE_CLIENT&act=Find_Library&";
	public static final String FIND_LIBRARYByFlag = "account=PINDAN_MOBILE_CLIENT&act=Find_LibraryByFlag&";
	public static final String FIND_LIBRARY_ADMIN = "account=PINDAN_MOBILE_CLIENT&act=Find_LibraryAdmin&";
	public static final String FIND_LIBRARY_BY_ID = "account=PINDAN_MOBILE_CLIENT&act=Find_LibraryByID&";
    public static final String FIND_LIRUNBIAOYUNFEI = "account=PINDAN_MOBILE_CLIENT&act=Find_LirunbiaoYunfei&";
	public static final String FIND_LIRUNBIAO_FLCJ = "account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_flcj&";
    public static final String FIND_LIRUNBIAO_LIST2 = "account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_List2&";
    public static final String FIND_LIRUNBIAO_LIST3 = "account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_List3&";
    public static final String FIND_LIRUNBIAO_SXF = "account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_sxf&";
	public static final String FIND_LOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=Find_Logistics&";
	public static final String FIND_LOGISTICSBYBANKCARDID = "account=PINDAN_MOBILE_CLIENT&act=Find_LogisticsBybankcardid&";
	public static final String FIND_LOGISTICSBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Find_LogisticsByCustomerID&";
	public static final String FIND_LOGISTICSBYORDERID = "account=PINDAN_MOBILE_CLIENT&act=Find_LogisticsByOrderid&";
    public static final String FIND_MONEYSELLBYORDERS = "account=PINDAN_MOBILE_CLIENT&act=Find_MoneysellByOrders&";
	public static final String FIND_MONEY_BALANCE_FLCJ_YWY = "account=PINDAN_MOBILE_CLIENT&act=Find_Money_balance_flcj_Ywy&";
	public static final String FIND_MYORDERCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_MyOrderCount&";
	public static final String FIND_NIANJIA = "account=PINDAN_MOBILE_CLIENT&act=Find_Nianjia&";
	public static final String FIND_NO_RECEIVED = "account=PINDAN_MOBILE_CLIENT&act=Find_NoReceive&";
 	/**
 	 * This belongs with FIND_BANKCARD_INOUT on line 7 and FIND_LASTCARDINOUT on line 48. The three
 	 * are separate acts that share the BankCardInOut stem.
 	 */
 	public static final String FIND_ONE_BANKCARD_INOUT = "account=PINDAN_MOBILE_CLIENT&act=Find_OneBankCardInOut&";
	public static final String FIND_ORDERALLMONEYBYCITY = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderAllMoneyByCity&";
	public static final String FIND_ORDERBYCIDPID = "account=PINDAN_MOBILE_CLIENT&act=FindOrderByCidPid&";
    public static final String FIND_ORDERBYCUSTOMERIDFMONTH = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderByCustomeridFmonth&";
    public static final String FIND_ORDERBYORDERIDS = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderByOrderids&";
    public static final String FIND_ORDERBYUSER = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderByUser&";
	public static final String FIND_ORDERLOG = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderLog&";
	public static final String FIND_ORDERMONEYBYMONEYTYPE = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByMoneyType&";
	public static final String FIND_ORDERNE_NEW = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNe_New&";
	public static final String FIND_ORDERNEALL_NEW = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAll_New&";
	public static final String FIND_ORDERSENDINFO_FH = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderSendinfo_fh&";
	public static final String FIND_ORDER_SENDINFO = "account=PINDAN_MOBILE_CLIENT&act=Find_Order_Sendinfo&";
	public static final String FIND_ORDER_SENDINFOLOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=Find_Order_SendinfoLogistics&";
	public static final String FIND_ORDER_WLSK = "account=PINDAN_MOBILE_CLIENT&act=Find_Order_Wlsk&";
    public static final String FIND_WBFLKHBYADDRESS = "account=PINDAN_MOBILE_CLIENT&act=Find_WbflkhByAddress&";
	public static final String FIND_PRODUCT2 = "account=PINDAN_MOBILE_CLIENT&act=Find_Product2&";
	/**
	 * The act is FindCgdBySC, which has no word in common with the constant name.
	 */
	public static final String FIND_PRODUCTION_PLANNING = "account=PINDAN_MOBILE_CLIENT&act=FindCgdBySC&";
    public static final String FIND_PRODUCT_GUIZE_LOG = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductGuizeLog&";
	public static final String FIND_PRODUCT_LOG = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductLog&";

	public static final String FIND_PRODUCTBYWLDZ = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByWldz&";

	public static final String FIND_PRODUCTCHURUKUBYDATE = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductChurukuBydate&";
	public static final String FIND_PRODUCTDETAILBYCID = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductDetailByCid&";
	public static final String FIND_PRODUCTLEIJIINFO = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductLeijiInfo&";
	public static final String FIND_PRODUCTLEIJIJIAOZHUNINFO = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductLeijiJiaozhunInfo&";
	public static final String FIND_PRODUCTLISTBYORDERID = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductListByOrderid&";
	public static final String FIND_PRODUCTMONEYBYCUSTOM = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductMoneyByCustom&";
	public static final String FIND_PRODUCTMONEYBYCUSTOM2 = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductMoneyByCustom2&";
	public static final String FIND_PRODUCTREALCOUNTBYSTARTDATE = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductRealcountByStartdate&";
	public static final String FIND_PRODUCTYOUHUI = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductYouhui&";
    public static final String FIND_PRODUCT_AUTO = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductAuto&";
    /**
     * The words in the act are the reverse of the constant name: Find_BomProduct.
     */
    public static final String FIND_PRODUCT_BOM = "account=PINDAN_MOBILE_CLIENT&act=Find_BomProduct&";
    public static final String FIND_PRODUCTBYGYSID_FUWU = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByGysID_Fuwu&";
    public static final String FIND_PURCHASE = "account=PINDAN_MOBILE_CLIENT&act=Find_Purchase&";
	public static final String FIND_PURCHASEDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_PurchaseDetail&";
	public static final String FIND_PURCHASE_BY_ID = "account=PINDAN_MOBILE_CLIENT&act=Find_PurchaseByID&";
    public static final String FIND_QZKHBYADDRESS = "account=PINDAN_MOBILE_CLIENT&act=Find_QzkhByAddress&";
	/**
	 * Findquehuoproduct has no underscore and no capital after "Find".
	 */
	public static final String FIND_QUEHUOPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Findquehuoproduct&";
    public static final String FIND_RECORD_BY_OUTSIDE = "account=PINDAN_MOBILE_CLIENT&act=FindRecordByOutSide&";
    public static final String FIND_SUPPLIER = "account=PINDAN_MOBILE_CLIENT&act=Find_Supplier&";
	/**
	 * The act is FindDzdCheck. Callers refer to this constant by its FING_ name, so renaming it
	 * means updating every use.
	 */
	public static final String FING_ADMIN_SUPER_CAIWU = "account=PINDAN_MOBILE_CLIENT&act=FindDzdCheck&";
	/**
	 * Unlike the other constants here, this name is in mixed case. Its act text matches the name
	 * exactly.
	 */
	public static final String Find_KuaijiYouxianCount = "account=PINDAN_MOBILE_CLIENT&act=Find_KuaijiYouxianCount&";
    public static final String FIND_THPROCUTCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Find_ThProductByCustomerID&";
	public static final String FIND_TIAOXIU = "account=PINDAN_MOBILE_CLIENT&act=Find_Tiaoxiu&";
	public static final String FIND_TIAOXIUBYTIME = "account=PINDAN_MOBILE_CLIENT&act=Find_TiaoxiuByTime&";
    public static final String FIND_TIAOZHANGINFO_DPZ = "account=PINDAN_MOBILE_CLIENT&act=Find_TiaozhangInfo_dpz&";
	public static final String FIND_TIAOZHANGLOG = "account=PINDAN_MOBILE_CLIENT&act=Find_Tiaozhanglog&";
	/**
	 * This is the only entry whose act starts with "Get_", even though the constant name starts
	 * with FIND_.
	 */
	public static final String FIND_USERLOG = "account=PINDAN_MOBILE_CLIENT&act=Get_UserLog&";
	public static final String FIND_USERFMONEYDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_UserfmoneyDetail&";
	public static final String FIND_USERFMONEYGROUPBUFMONTH = "account=PINDAN_MOBILE_CLIENT&act=Find_UserfmoneyGroupbyFmonth&";
	public static final String FIND_USERFMONEY_NEW = "account=PINDAN_MOBILE_CLIENT&act=Find_Userfmoney_New&";
	public static final String FIND_XIAOQIBYPRODUCTIDSTARTDATE = "account=PINDAN_MOBILE_CLIENT&act=Find_XiaoqiByProductidStartdate&";
	public static final String FIND_XSFYDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_XsfyDetail&";
	public static final String FIND_YBFLKHBYADDRESS = "account=PINDAN_MOBILE_CLIENT&act=Find_YbflkhByAddress&";
	public static final String FIND_YOUXIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Find_youxiaoqi&";
	public static final String FIND_YUANGONG_KCDYSK = "account=PINDAN_MOBILE_CLIENT&act=Find_Yuangong_Kcdysk&";
    public static final String FIND_YUJINGCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_YujingCount&";
	public static final String FIND_YWYBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=FindYwyByProductid&";
	public static final String FIND_YWYDZD = "account=PINDAN_MOBILE_CLIENT&act=FindYwyDzd&";
    /**
     * Find_Ywyfmoneylog and FINDYWYFMONEYLOG's FindYwyfmoneylog on line 147 are two separate act
     * values that differ by one underscore. Keep both as they are.
     */
    public static final String FIND_YWYFMONEYLOG = "account=PINDAN_MOBILE_CLIENT&act=Find_Ywyfmoneylog&";
	public static final String FIND_ZFTZCHECK = "account=PINDAN_MOBILE_CLIENT&act=Find_ZftzCheck&";
	public static final String FIND_ZHAODAIFEI = "account=PINDAN_MOBILE_CLIENT&act=FindZhaodaifei&";
	public static final String FIND_ZICHANFUZHAI_CUNHUO = "account=PINDAN_MOBILE_CLIENT&act=Find_Zichanfuzhai_Cunhuo&";
	/**
	 * 库存预警
	 */
	public static final String FIND_KUCUNYUJINGBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=Find_kucunyujingByProductid&";
	/**
	 * Findyujingproduct has no underscore. It sits next to FIND_KUCUNYUJINGBYPRODUCTID on line
	 * 134, whose act is Find_kucunyujingByProductid.
	 */
	public static final String FINDYUJINGPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Findyujingproduct&";
	public static final String FINDYUEJIEYUNFEI = "account=PINDAN_MOBILE_CLIENT&act=FindYuejieyunfei&";
	public static final String FINDYUEJIEYUNFEIDETAIL = "account=PINDAN_MOBILE_CLIENT&act=FindYuejieyunfeiDetail&";
	public static final String FIND_ALLYWYBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=FindAllYwyByProductid&";
	public static final String FINDXIAOSHOUFEIYONG = "account=PINDAN_MOBILE_CLIENT&act=Find_Xiaoshoufeiyong&";
	public static final String FINDYWYQIANKUAN = "account=PINDAN_MOBILE_CLIENT&act=FindYwyQiankuan&";
	/**
	 * Find_Userfmoney, Find_Userfmoney_New on line 118 and Find_UserfmoneyDetail on line 116 are
	 * three separate acts. Choosing one by name prefix picks the wrong one.
	 */
	public static final String FINDUSERFMONEY = "account=PINDAN_MOBILE_CLIENT&act=Find_Userfmoney&";
	public static final String FINDUSERJIEKUANMONEY = "account=PINDAN_MOBILE_CLIENT&act=Find_UserJiekuanmoney&";
	public static final String FINDZITIMONEY = "account=PINDAN_MOBILE_CLIENT&act=Find_zitimoney&";
	public static final String FINDUSERZTDZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Userztdzd&";
	public static final String FINDUSERXFDZD = "account=PINDAN_MOBILE_CLIENT&act=FindUserXfdzd&";
	public static final String FINDUSEREXPENTSEHEAD = "account=PINDAN_MOBILE_CLIENT&act=FindUserExpense_Head&";
    /**
     * This is distinct from FIND_YWYFMONEYLOG on line 127. The only difference is the missing
     * underscore after "Find".
     */
    public static final String FINDYWYFMONEYLOG = "account=PINDAN_MOBILE_CLIENT&act=FindYwyfmoneylog&";
    /**
     * The act is Find_LibraryByProductid, not a store-named action. FIND_LIBRARY_BY_ID on line 52
     * is a different act.
     */
    public static final String FIND_STORE_BY_PROID = "account=PINDAN_MOBILE_CLIENT&act=Find_LibraryByProductid&";
	public static final String FINDYOUHUIPRODUCTBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Find_YouhuiProductByCustomerID&";
	public static final String FIND_ALL_PANDIAN = "account=PINDAN_MOBILE_CLIENT&act=Find_allpandian&";
	public static final String FIND_CHURUKUBYDATE = "account=PINDAN_MOBILE_CLIENT&act=Find_ChurukuBydate&";

    /**
     * Find_Product2_New and Find_Product2 on line 82 are separate acts that coexist. Neither
     * replaces the other in this class.
     */
    public static final String FIND_PRODUCT2_NEW  = "account=PINDAN_MOBILE_CLIENT&act=Find_Product2_New&";

    public static final String FIND_OUTSIDE = "account=PINDAN_MOBILE_CLIENT&act=FindOutSide&";
    public static final String FIND_ALL_OUTSIDE = "account=PINDAN_MOBILE_CLIENT&act=FindAllOutSide&";
    /**
     * The GetCacheInfo_ entries use their own act prefix. The suffix after the underscore sets
     * which of them is requested.
     */
    public static final String GETCACHEINFO_BANK = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bank&";
    public static final String GETCACHEINFO_BANKCARD = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankcard&";
    public static final String GETCACHEINFO_ATTR = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Attr&";
    public static final String GETCACHEINFO_BANKSTATEMENT = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankstatement&";
    /**
     * This differs from GETCACHEINFO_BANKSTATEMENT only by the _Multiple suffix. Both acts are
     * kept.
     */
    public static final String GETCACHEINFO_BANKSTATEMENT_MULTIPLE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankstatement_Multiple&";
    public static final String FIND_BANKCARDALLBALANCE = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardAllBalance&";
    /**
     * The constant name is spelled BANLANCE, but the act is Find_BankCardBalance.
     * FIND_BANKCARDALLBALANCE on the line above is a different act.
     */
    public static final String FIND_BANKCARDBANLANCE = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardBalance&";
    public static final String FIND_BANKCARDMONEY = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&";

    /**
     * This is the only act here that starts with a lowercase letter, getBomlogByProductid. Keep
     * that case.
     */
    public static final String GETBOMLOGBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=getBomlogByProductid&";

    // bankCardInOut List
    public static final String FIND_BANKCARDINOUTPRINTCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutPrintCount&";
    /**
     * Find_BankCardInOutPrintlist ends in a lowercase "list", while the count act on the line
     * above uses "Count".
     */
    public static final String FIND_BANKCARDINOUTPRINTLIST = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutPrintlist&";
    /**
     * This act ends in a lowercase "info", like FIND_EXPENSEPRINTINFO's Find_ExpensePrintinfo on
     * line 35.
     */
    public static final String FIND_BANKCARDINOUTPRINTINFO = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutPrintinfo&";
}
