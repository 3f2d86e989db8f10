package com.pelreren.pelreren.utils;

/**
 * Each constant is a query-string fragment of the form account=PINDAN_MOBILE_CLIENT&act=<action>&.
 * It has no leading '?' and no base address, so the caller supplies both. The trailing '&' lets
 * parameters be appended directly: SAVE_BANK + "id=5" gives
 * "account=PINDAN_MOBILE_CLIENT&act=Save_Bank&id=5". Joining two constants would send account and
 * act twice. Nothing appended here is percent-encoded. The fixed parts use only letters, digits,
 * '_', '=' and '&'.
 */
public class UrlTools {
	// 保存请求信息
	public static final String SAVE_ORDER_LIST = "account=PINDAN_MOBILE_CLIENT&act=Save_Order&";
	public static final String SAVE_CUSTOMERCXBF = "account=PINDAN_MOBILE_CLIENT&act=Save_CustomerCxbf&";// 保存
	// 保存新建订单新界面(包括新建订单，修改订单，复制订单 )
	public static final String SAVE_ORDER_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_Order_New&";
	// 保存修改订单 点击修改 并提交
	public static final String SAVE_ORDER_XIUGAI = "account=PINDAN_MOBILE_CLIENT&act=Save_Order_Xiugai&";
	// 修改发货信息 并且打印
	public static final String SAVE_ORDER_SENDINFO_EDIT = "account=PINDAN_MOBILE_CLIENT&act=Save_Order_Sendinfo_Edit&";
	// 修改送货不打印
	public static final String SAVE_ORDER_SENDINFO_NOPTINT = "account=PINDAN_MOBILE_CLIENT&act=Save_Order_Sendinfo_Noprint_New&";
	// 修改打印送货单
	public static final String SAVE_ORDER_SENDINFO_NOPRINT = "account=PINDAN_MOBILE_CLIENT&act=Save_Order_Sendinfo_Noprint&";
	// 修改打印记录
	public static final String SAVE_PRINTLOG_SENDINFO = "account=PINDAN_MOBILE_CLIENT&act=save_printlog_sendinfo&";
	// 修改打印记录
	public static final String SAVE_PRINTLOG_SENDINFO_NEW = "account=PINDAN_MOBILE_CLIENT&act=save_printlog_sendinfo_New&";
	// 修改送货无打印
	public static final String SAVE_ORDER_SENDINFO_WLSK = "account=PINDAN_MOBILE_CLIENT&act=Save_Order_Sendinfo_Wlsk&";
	// 保存订单回复
	public static final String SAVE_ORDER_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_order_reply&";
	/**
	 * This _New variant and SAVE_ORDER_REPLY above send different acts. Switching between them
	 * changes the action requested, not just the payload.
	 */
	public static final String SAVE_ORDER_REPLY_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&";
	// 欠款回复
	public static final String SAVE_HUIKUANCUISHOU_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_Huikuancuishou_Reply&";
	// 订单派送回复
	public static final String SAVE_ORDERSENDINFO_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_Ordersendinfo_Reply&";
	/**
	 * This sends act=Save_Reply. The Save_Content act belongs to SAVE_NOTICE, not to this
	 * constant.
	 */
	public static final String SAVE_CONTENT_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_Reply&";
	// 保存新建日志
	public static final String SAVE_CHECK = "account=PINDAN_MOBILE_CLIENT&act=Save_Check&";
	// 保存日志参数配置
	public static final String SAVE_CHECKCONFIG = "account=PINDAN_MOBILE_CLIENT&act=Save_CheckConfig&";
	// 保存日志已读
	public static final String SAVE_CHECK_HASREAD = "account=PINDAN_MOBILE_CLIENT&act=Save_Check_Hasread&";
	// 保存日志回复
	public static final String SAVE_CHECK_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_check_reply&";
	// 保存留言
	public static final String SAVE_LIBRARY = "account=PINDAN_MOBILE_CLIENT&act=Save_Library&";
	// 关注
	public static final String SAVE_CALLBYLIST = "account=PINDAN_MOBILE_CLIENT&act=Save_CallByList&";
	// 服务后提交
	public static final String SAVE_FUWU = "account=PINDAN_MOBILE_CLIENT&act=Save_Fuwu&";
	// 服务后提交回复
	public static final String SAVE_FUWU_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_Fuwu_Reply&";
	public static final String SAVE_CHECK_SHENHE = "account=PINDAN_MOBILE_CLIENT&act=Save_Check_Shenhe&";
	/**
	 * The act is Save_percent. Nothing in the string refers to ticheng.
	 */
	public static final String SAVE_PERCENT_OR_TICHENG = "account=PINDAN_MOBILE_CLIENT&act=Save_percent&";
	// 库存录入
	public static final String SAVE_PANDIAN4 = "account=PINDAN_MOBILE_CLIENT&act=Save_pandian4&";
	public static final String SAVE_COMPANYSTATEINFO = "account=PINDAN_MOBILE_CLIENT&act=Save_CompanyStateInfo&";
	/**
	 * The act is SaveSignCircle with no underscore after Save. The reply constant below follows
	 * the same pattern with SaveSignCReply.
	 */
	public static final String SAVE_COMPANY_CIRCLE = "account=PINDAN_MOBILE_CLIENT&act=SaveSignCircle&";
	public static final String SAVE_COMPANY_CIRCLE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=SaveSignCReply&";
	// 表情 库
	public static final String SAVE_EMOJI = "account=PINDAN_MOBILE_CLIENT&act=SaveEmoji&";
	// 新建公告
	public static final String SAVE_NOTICE = "account=PINDAN_MOBILE_CLIENT&act=Save_Content&";
	public static final String SAVE_OFFICEWORK_YISHOUDAOKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_YiShouDaoKuan&";
	public static final String SAVE_PRODUCTCUXIAOGUIZEBYID = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductCuxiaoGuizeById&";
	public static final String SAVE_PRODUCTCUXIAOGUIZE = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductidCuxiaoGuize&";
	// 退货退货
	public static final String SAVE_ORDERTUIHUOTUIHUO = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderTuihuoTihuo&";
	public static final String SAVE_ORDER_CXRK = "account=PINDAN_MOBILE_CLIENT&act=Save_Order_cxrk&";
	public static final String SAVE_ORDERYUANDANTUIHUOJIAOKU = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderYuandantuihuoJiaoku&";
	public static final String SAVE_ORDERXSWLTH = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderXswlth&";
	public static final String SAVE_OFFICEWORK_TONGGUO = "account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo&";
	// 更改打印次数
	public static final String SAVE_OPENWIFIAUTOPRINTCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Save_OpenWifiAutoprintcount&";
	// 更改打印记录
	public static final String SAVE_PRINTLOG = "account=PINDAN_MOBILE_CLIENT&act=Save_PrintLog&";
	// 更改打印记录
	public static final String SAVE_PRINTLOG_EXPENSE = "account=PINDAN_MOBILE_CLIENT&act=save_printlog_expense&";
	/**
	 * Act casing varies between entries (save_expense_noprint here, SaveExpense and Save_Bank
	 * elsewhere). Copy an act value character for character instead of deriving it from the
	 * constant name.
	 */
	public static final String SAVE_EXPENSE_NOPRINT = "account=PINDAN_MOBILE_CLIENT&act=save_expense_noprint&";
	// 保存返利记录
	public static final String SAVE_ORDERFANLIDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderFanliDetail&";
	public static final String SAVE_FUWU_SHENHE = "account=PINDAN_MOBILE_CLIENT&act=Save_Fuwu_Shenhe&";
	public static final String SAVE_ORDERTHRZ = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderThrz&";
	public static final String SAVE_LEADERUSERID = "account=PINDAN_MOBILE_CLIENT&act=Save_Leaderuserid&";
	public static final String SAVE_EXPENSETYPEBYUSERID = "account=PINDAN_MOBILE_CLIENT&act=Save_ExpensetypeByuserid&";
	// 客户拜访
	public static final String SAVE_CUSTOMERINFO = "account=PINDAN_MOBILE_CLIENT&act=Save_CustomerInfo&";
	public static final String SAVE_MOBILEROLE = "account=PINDAN_MOBILE_CLIENT&act=Save_MobileRole&";
	public static final String SAVE_LOGISTICS_BAKBYLOGISTICSID = "account=PINDAN_MOBILE_CLIENT&act=Save_logistics_bakByLogisticsid&";
	/**
	 * SAVE_OPENWIFIAUTOPRINTCOUNT above sends Save_OpenWifiAutoprintcount, a different act from
	 * this one.
	 */
	public static final String SAVE_OPENWIFIAUTOPRINT = "account=PINDAN_MOBILE_CLIENT&act=Save_OpenWifiAutoprint&";
	public static final String SAVE_ORDERLOST = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderLost&";
	public static final String SAVE_ORDER02 = "account=PINDAN_MOBILE_CLIENT&act=Save_Order02&";
	public static final String SAVE_ORDERTHRKKH = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderThrk_kh&";
	// 保存搜索到的产品
	public static final String SAVE_ORDERPRODUCTDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderProductDetail&";
	// 保存搜索到的产品更改申请状态
	public static final String SAVE_ORDERSTATEBYID = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderStateById&";
	// 运单提货
	public static final String SAVE_ORDERYDTHRESET = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderYdthReset&";
	// 运单申请日志
	public static final String SAVE_ORDERYDWLTHRZ = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderYdwlthrz&";
	// 会售申请日志
	public static final String SAVE_ORDERXSWLTHRZ = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderXswlthrz&";
	// 调仓日志
	public static final String SAVE_ORDERCXFHRZ = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderCxfhrz&";
	// 增加在用车辆
	public static final String SAVE_LOGISTICSPHONE = "account=PINDAN_MOBILE_CLIENT&act=Save_LogisticsPhone&";

	public static final String SAVE_ERROR = "account=PINDAN_MOBILE_CLIENT&act=Save_Error&";
	public static final String SAVE_INVENTORY = "account=PINDAN_MOBILE_CLIENT&act=Save_Inventory&";
	// 保存库存预警
	public static final String SAVE_KUCUN_YUJING = "account=PINDAN_MOBILE_CLIENT&act=Save_KuCunYuJing&";
	// 趋势 提成
	public static final String SAVE_MONEY_XSMGSY = "account=PINDAN_MOBILE_CLIENT&act=Save_Money_Xsmgsy&";
	// 趋势
	public static final String SAVE_JIANGLIMONEY = "account=PINDAN_MOBILE_CLIENT&act=Save_jianglimoney&";
	// 趋势人均收益
	public static final String SAVE_MEIGUSHOUYI = "account=PINDAN_MOBILE_CLIENT&act=Save_Meigushouyi&";
	public static final String SAVE_JIJIANGONGZI = "account=PINDAN_MOBILE_CLIENT&act=Save_Jijiangongzi&";
	// 趋势年度收益
	public static final String SAVE_JIBENMEIGUSHOUYI = "account=PINDAN_MOBILE_CLIENT&act=Save_Jibenmeigushouyi&";
	// 保存员工信息
	public static final String SAVE_GUISHU = "account=PINDAN_MOBILE_CLIENT&act=Save_Guishu&";

	// 回收待领
	public static final String SAVE_HUISHOUDAILINGPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Save_HuishouDailingProduct&";
	// 待领
	public static final String SAVE_ORDERHUISHOUTODAILING = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderHuishouToDailing&";
	public static final String SAVE_BHTOORDER = "account=PINDAN_MOBILE_CLIENT&act=Save_BhToOrder&";
	// 回收拆解
	public static final String SAVE_HUISHOUCHAIJIEPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Save_HuishouChaijieProduct&";
	public static final String SAVE_ORDERRUKUBYORDER = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderRukuByOrder&";
	public static final String SAVE_FAKUANMONEY = "account=PINDAN_MOBILE_CLIENT&act=Save_fakuanmoney&";
	/**
	 * The act abbreviates the name: Save_Gys for GONGYINGSHANG here, and Save_cgd for CAIGOU
	 * below.
	 */
	public static final String SAVE_GONGYINGSHANG = "account=PINDAN_MOBILE_CLIENT&act=Save_Gys&";
	public static final String SAVE_CAIGOU = "account=PINDAN_MOBILE_CLIENT&act=Save_cgd&";
	public static final String SAVE_CUSTOMER_HUIKUANCUISHOU = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer_Huikuancuishou&";
	public static final String SAVE_HUIKUANCUISHOU_CHEXIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_Huikuancuishou_Chexiao&";
	// 欠款备注
	public static final String SAVE_CUSTOMER_TEMCONTENT = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer_TemContent&";
	public static final String SAVE_CLIENT_TEM = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer_Tem&";
	/**
	 * The name says LIST, but the act is Save_Customer. SAVE_CLIENT_TEM above sends
	 * Save_Customer_Tem.
	 */
	public static final String SAVE_CLIENT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer&";
	public static final String SAVE_CUSTOMER_CARRTFEETYPE = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer_Carrtfeetype&";
	/**
	 * Both the name and the act drop the underscore after Save. SAVEZHOUMOBUXIUHOLIDAY below does
	 * the same.
	 */
	public static final String SAVESPLCSHENHETYPE = "account=PINDAN_MOBILE_CLIENT&act=SaveSplcShenhetype&";
	public static final String SAVE_BANKJINKUUSERS = "account=PINDAN_MOBILE_CLIENT&act=Save_BankjinkuUsers&";
	public static final String SAVE_BANKJINKUSHANGXIAN = "account=PINDAN_MOBILE_CLIENT&act=Save_Bankjinkushangxian&";
	public static final String SAVE_JINKU = "account=PINDAN_MOBILE_CLIENT&act=Save_Jinku&";
	public static final String SAVE_FINANCE_RECEIPT = "account=PINDAN_MOBILE_CLIENT&act=Save_FinanceReceipt&";
	public static final String SAVE_ONCEFINANCE_RECEIPT = "account=PINDAN_MOBILE_CLIENT&act=Save_OnceFinanceReceipt&";
	/**
	 * This sends Save_PandianByKucunHedui. The REVIEW in the name does not appear in the act.
	 */
	public static final String SAVE_PANDIAN_REVIEW = "account=PINDAN_MOBILE_CLIENT&act=Save_PandianByKucunHedui&";
	/**
	 * This sends Save_pandian3, which contains neither CHENGPIN nor FUKUCUN.
	 */
	public static final String SAVE_PANDIAN_CHENGPIN_FUKUCUN = "account=PINDAN_MOBILE_CLIENT&act=Save_pandian3&";
	public static final String SAVE_PAYPRICEYIFU = "account=PINDAN_MOBILE_CLIENT&act=Save_Paypriceyifu&";
	// 费用回复
	public static final String SAVE_MY_EXPENSE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_expense_reply&";
	/**
	 * Like save_expense_noprint, this act starts with a lowercase save_.
	 */
	public static final String SAVE_BANKCARDINOUT_NOPRINT = "account=PINDAN_MOBILE_CLIENT&act=save_bankcardinout_noprint&";
	// 保存费用移动版审核
	public static final String SAVE_MY_EXPENSE_SHENHE = "account=PINDAN_MOBILE_CLIENT&act=Expense_shenhe&";
	// drp应收应付
	public static final String SAVE_BANKCARDRECEIVE_YUEJIEYINGFU = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_YuejieYingfu&";
	public static final String SAVE_BANKSTATEMENT = "account=PINDAN_MOBILE_CLIENT&act=Save_Bankstatement&";
	public static final String SAVE_MONEYDZDCHECK = "account=PINDAN_MOBILE_CLIENT&act=Save_Moneydzd_Check&";
	// 供应商结算
	public static final String SAVE_JIESUANDANBYUSERID = "account=PINDAN_MOBILE_CLIENT&act=Save_JiesuandanByUserid&";
	// 供应商应付款
	public static final String SAVE_BANKCARDRECEIVE_GYSYINGFU = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_GysYingfu&";
	// 我的费用
	public static final String SAVE_MY_EXPENSE = "account=PINDAN_MOBILE_CLIENT&act=SaveExpense&";
	// 核对 期初金额
	public static final String SAVE_BANKCARD_PANDIAN = "account=PINDAN_MOBILE_CLIENT&act=Save_Bankcard_Pandian&";
	public static final String SAVE_ORDERCARRYFEE = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderCarryfee&";
	public static final String SAVE_ORDERCARRYFEETYPEDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderCarryfeetypedetail&";

	public static final String SAVE_BANKCARD_RECEIVE_FAHUOYSK = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Fahuoysk&";

	public static final String SAVETUIKUBYPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Save_TuikuByProduct&";
	public static final String SAVEYWYFMONEYBYID = "account=PINDAN_MOBILE_CLIENT&act=Save_YwyfmoneyByid&";
	public static final String SAVEZHOUMOBUXIUHOLIDAY = "account=PINDAN_MOBILE_CLIENT&act=SaveZhoumoBuxiuHoliday&";
	public static final String SAVEZITISHOUKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_ZitiShoukuan&";
	public static final String SAVE_ADD_BANK_LIUSHUI = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardFlowing&";
	/**
	 * This sends act=Update_BankCardFlowing, while SAVE_ADD_BANK_LIUSHUI above sends
	 * Save_BankCardFlowing. The two share a subject but are separate actions.
	 */
	public static final String SAVE_ADD_BANK_LIUSHUI_BUQUAN = "account=PINDAN_MOBILE_CLIENT&act=Update_BankCardFlowing&";
	public static final String SAVE_BANK = "account=PINDAN_MOBILE_CLIENT&act=Save_Bank&";
	public static final String SAVE_BANKCARDIN = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardIn&";
	public static final String SAVE_BANKCARDINOUTHEDUI = "account=PINDAN_MOBILE_CLIENT&act=Save_BankcardinoutHedui&";
	public static final String SAVE_BANKCARDOUT = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardOut&";
	public static final String SAVE_BANKCARDRECEIVEBYDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceiveBydetail&";
	public static final String SAVE_BANKCARDRECEIVE_FAKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Fakuan&";
	public static final String SAVE_BANKCARDRECEIVE_JIEKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Jiekuan&";
	public static final String SAVE_BANKCARDRECEIVE_JINKU = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Jinku&";
	public static final String SAVE_BANKCARDRECEIVE_TICHENG = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Ticheng&";
	public static final String SAVE_BANKCARDRECEIVE_XIANFU = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Xianfu&";
	public static final String SAVE_BANKCARD_PAY = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardPay&";
	public static final String SAVE_BANKCARD_RECEIVE = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive&";
	public static final String SAVE_BANKCARD_TRANSFER = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardTransfer&";
	/**
	 * The act is Save_BankCardTransferByFlowid. The BDYHZ suffix does not appear in it.
	 */
	public static final String SAVE_BANKCARD_TRANSFER_BDYHZ = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardTransferByFlowid&";
	public static final String SAVE_BANKCARD_XIANJIN = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCard_xianjin&";
	/**
	 * The name has ZITIKKUAN with a double K, while the act is Save_BankCardReceive_Zitikuan.
	 * Search by the act, not the name.
	 */
	public static final String SAVE_BANKCARD_ZITIKKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Zitikuan&";
	public static final String SAVE_BANK_CARD = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCard&";
	/**
	 * Three inbound acts exist for cgd: Save_CgdRuKu here, plus Save_cgd_ruku_new and
	 * Save_cgd_ruku_zj_new below. Each is a distinct string with its own casing.
	 */
	public static final String SAVE_CANGGUAN_RUKU = "account=PINDAN_MOBILE_CLIENT&act=Save_CgdRuKu&";
	/**
	 * Despite the SAVE prefix, this sends act=Find_InventoryByProductid, a lookup. The act value
	 * decides what is requested, not the constant name.
	 */
	public static final String SAVE_CANGGUAN_RUKU_PRO_BAOZHIQI = "account=PINDAN_MOBILE_CLIENT&act=Find_InventoryByProductid&";
	/**
	 * This is also a Find_ act under a SAVE name: Find_XiaoQiByCustomidAndProductid.
	 */
	public static final String SAVE_CANGGUAN_RUKU_PRO_XIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Find_XiaoQiByCustomidAndProductid&";
	public static final String SAVE_CANGGUAN_RUKU_TUIKU = "account=PINDAN_MOBILE_CLIENT&act=Save_TuiKuRuKu&";
	public static final String SAVE_CGD_RUKU_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_cgd_ruku_new&";
	public static final String SAVE_CGD_RUKU_ZJ_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_cgd_ruku_zj_new&";
	/**
	 * This sends act=BankCard_PanDian, which has no Save_ prefix, so it cannot be found by
	 * searching for Save_.
	 */
	public static final String SAVE_CHUNA_RIJIZHANG = "account=PINDAN_MOBILE_CLIENT&act=BankCard_PanDian&";
	public static final String SAVE_CLIENT_YINGSHOU = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceiveByKh&";
	/**
	 * This sends act=Save_SignBBS. Nothing in the act refers to WARN.
	 */
	public static final String SAVE_COMPANY_WARN = "account=PINDAN_MOBILE_CLIENT&act=Save_SignBBS&";
	public static final String SAVE_CUSTOMER_WLDZ = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer_wldz&";
	/**
	 * This sends act=AddMailaddress rather than a Save_ act.
	 */
	public static final String SAVE_EMAIL = "account=PINDAN_MOBILE_CLIENT&act=AddMailaddress&";
	public static final String SAVE_FAHUOINFO = "account=PINDAN_MOBILE_CLIENT&act=Save_FahuoInfo&";
	/**
	 * This sends act=UpdatePwdBySmsCode. SAVE_NEW_PASSWORD below sends UpdatePwd, so the two
	 * password constants differ only in their act.
	 */
	public static final String SAVE_FORGET_NEW_PASSWORD = "account=PINDAN_MOBILE_CLIENT&act=UpdatePwdBySmsCode&";
	public static final String SAVE_KCPD_PANDIAN_WKC = "account=PINDAN_MOBILE_CLIENT&act=Save_PandianW&";
	public static final String SAVE_MY_EXPENSE_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=SaveExpenseDetail&";
	public static final String SAVE_NEW_PASSWORD = "account=PINDAN_MOBILE_CLIENT&act=UpdatePwd&";
	public static final String SAVE_OFFICE_XIANFA = "account=PINDAN_MOBILE_CLIENT&act=Save_XianFa&";
	/**
	 * There are three agency-price acts that differ only by suffix: none here, then _fhy and _xsnq
	 * below.
	 */
	public static final String SAVE_ORDERAGENCYPRICE = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice&";
	public static final String SAVE_ORDERAGENCYPRICE_FHY = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_fhy&";
	public static final String SAVE_ORDERAGENCYPRICE_XSNQ = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_xsnq&";
	/**
	 * Stock-count saves are separate act names, not one act with a variant flag. Save_pandian
	 * here, Save_pandian3, Save_pandian4, Save_PandianW and Save_PandianByKucunHedui each have
	 * their own constant.
	 */
	public static final String SAVE_PANDIAN = "account=PINDAN_MOBILE_CLIENT&act=Save_pandian&";
	public static final String SAVE_PANDIANKUCUN = "account=PINDAN_MOBILE_CLIENT&act=Save_pandiankucun&";
	/**
	 * This sends Save_pandiankucun_New, while SAVE_PANDIANKUCUN above sends Save_pandiankucun.
	 * They are two distinct acts.
	 */
	public static final String SAVE_PANDIANKUCUN_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_pandiankucun_New&";
}
