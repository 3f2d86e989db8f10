/*
 * Holds the request text the mobile client sends to its server, as public static final String
 * constants with no methods. Two base URLs end in a question mark, and nearly every other field is
 * a query prefix of the form account=PINDAN_MOBILE_CLIENT&act=<action>& that names one server
 * action and ends in an ampersand, so request parameters can follow it directly. PIC_URL is only a
 * scheme, host and port, and MD5_KEY is a key=value tail that starts with an ampersand. The class
 * keeps no mutable state and needs no call order; callers only read and concatenate these values.
 */
package com.pelreren.pelreren.utils;

/**
 * Only constants are declared here. With no constructor written, Java supplies a public
 * no-argument one, so the class can be instantiated even though nothing needs an instance. Every
 * field is a static final String set from a literal, which makes each one a compile-time constant:
 * javac copies its text into every class that reads it, so a value edited here reaches those
 * classes only when they are recompiled too. Field order has no effect on the code, so look a
 * constant up by its act text rather than by where it sits.
 */
public class UrlTools {
   
    /**
     * Ends with the question mark that opens the query, so the text that follows must start with a
     * parameter name and not with another separator. Concatenating it with an action prefix, for
     * example BASE_URL + LOGIN, gives the SignAPI.ashx handler path followed by
     * ?account=PINDAN_MOBILE_CLIENT&act=Login&, ready for further key=value pairs. Keep the
     * trailing question mark if the host or port changes, because no action string supplies one.
     */
    public static final String BASE_URL = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
    
    /**
     * Same shape as BASE_URL, host and port included, but it names the AlipayAPI.ashx handler
     * instead of SignAPI.ashx and also ends in a question mark. The action prefixes carry no
     * handler path, so any of them forms a well-formed query after either base; nothing in this
     * class records which actions belong to which handler.
     */
    public static final String BASE_ALIPAY = "http://203.0.113.10:6013/tools/AlipayAPI.ashx?";
    /**
     * Shows the pattern of the action constants: a fixed account parameter, then act naming the
     * server action, then a trailing ampersand. Because of that ampersand, appending a pair such
     * as x=1 gives account=PINDAN_MOBILE_CLIENT&act=FindOrderFaByid&x=1, while appending a string
     * that itself begins with & would leave an empty && segment. The act text keeps its exact
     * casing, here FindOrderFaByid with a lowercase id, and is sent character for character.
     */
    public static final String FINDORDERFABYID = "account=PINDAN_MOBILE_CLIENT&act=FindOrderFaByid&";
    
    /**
     * The act here is Find_Company_Fee. FINDCOMPANY_FEEDZD and FINDCOMPANYFMONTHFEE use
     * Find_Company_FeeDzd and Find_Company_FmonthFee, which are separate actions even though their
     * text starts the same way. Only the full act value, up to the closing ampersand, identifies
     * an action.
     */
    public static final String COMPANY_ZHANGDAN = "account=PINDAN_MOBILE_CLIENT&act=Find_Company_Fee&";

    /**
     * Sends act Order_yidu, the same text as ORDER_YIDU further down, so the two names produce
     * identical requests. Editing one value does not change the other.
     */
    public static final String CHANGE_WORK_READ = "account=PINDAN_MOBILE_CLIENT&act=Order_yidu&";
    /**
     * Forms a set with CHANGE_DUIZHANGDAN_QIANKUAN on the next line and FING_ADMIN_SUPER_CAIWU
     * further down, whose acts are Check_DzdCheck, Save_Dzd_Check and FindDzdCheck. Only the Save
     * form has an underscore inside Dzd_Check, so the three act names cannot be derived from one
     * another by swapping the verb.
     */
    public static final String CHECK_ADMIN_SUPER_CAIWU = "account=PINDAN_MOBILE_CLIENT&act=Check_DzdCheck&";
    public static final String CHANGE_DUIZHANGDAN_QIANKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_Dzd_Check&";

    /**
     * Adding a rank, department or job uses Save acts (SaveLevel, SaveDepartment, SavePost), while
     * removal uses Delete acts, so ADD_ in these names maps to a Save verb in the act. The
     * matching list queries are GET_COMPANY_RANK_LIST with GetLevel, GET_COMPANY_DEPART_LIST with
     * GetDepartment and GET_COMPANY_JOB_LIST with GetPost.
     */
    public static final String ADD_COMPANY_RANK = "account=PINDAN_MOBILE_CLIENT&act=SaveLevel&";
    public static final String DELETE_COMPANY_RANK = "account=PINDAN_MOBILE_CLIENT&act=DeleteLevel&";
    public static final String ADD_COMPANY_DEPART = "account=PINDAN_MOBILE_CLIENT&act=SaveDepartment&";
    public static final String DELETE_COMPANY_DEPART = "account=PINDAN_MOBILE_CLIENT&act=DeleteDepartment&";
    public static final String ADD_COMPANY_JOB = "account=PINDAN_MOBILE_CLIENT&act=SavePost&";
    public static final String DELETE_COMPANY_JOB = "account=PINDAN_MOBILE_CLIENT&act=DeletePost&";
    /**
     * Sales departments have their own act names: DeleteSaleDepartment here, SaveSaleDepartment in
     * SAVE_SALES_DEPART and GetSaleDepartment in GET_SALES_DEPART. These are separate from the
     * DeleteDepartment and SaveDepartment acts above.
     */
    public static final String DELETE_SALES_DEPART = "account=PINDAN_MOBILE_CLIENT&act=DeleteSaleDepartment&";


    /**
     * Reads with Find_ProductGuige. The update constants on the following lines name GUIGE,
     * SHUIDIAN and GONGZI, but their acts edit ProductUnit3, ProductShuiDianFei and
     * ProductJijiangongzi, so match on the act text when tracing a request.
     */
    public static final String BOM_MANAGER_GUIGE = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductGuige&";
    public static final String BOM_MANAGER_JIJIANGOGNZI = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductUnit3&";
    /**
     * Despite CHANGE_GUIGE in its name, this sends Update_ProductUnit3, the update counterpart of
     * the Find_ProductUnit3 query on the line above. A separate UPDATE_PRODUCTGUIGE sends
     * Update_ProductGuige.
     */
    public static final String BOM_MANAGER_JIJIANGOGNZI_CHANGE_GUIGE = "account=PINDAN_MOBILE_CLIENT&act=Update_ProductUnit3&";
    public static final String BOM_MANAGER_JIJIANGOGNZI_CHANGE_SHUIDIAN = "account=PINDAN_MOBILE_CLIENT&act=Update_ProductShuiDianFei&";
    public static final String BOM_MANAGER_JIJIANGOGNZI_CHANGE_GONGZI = "account=PINDAN_MOBILE_CLIENT&act=Update_ProductJijiangongzi&";
    /**
     * Uses the Del_ verb form. Act values in this class mix Del_, Delete_, Delete and delete_
     * prefixes, and each is sent exactly as spelled, so a new constant has to copy the server
     * action's spelling rather than a neighbour's.
     */
    public static final String DEL_BOMBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=Del_BomByProductid&";

    public static final String FINDDZDOFKEHBYID = "account=PINDAN_MOBILE_CLIENT&act=FindDzdOfKehuById&";
    public static final String FINDPREONEDZDMX = "account=PINDAN_MOBILE_CLIENT&act=FindPreOneDzdMx&";


    /**
     * Deletes with DelSignAdviseReply; the save side is SAVEADVISEREPLY with SaveSignAdviseReply,
     * and the advice itself is saved, deleted and found through SAVESIGNADVISE, DELSIGNADVISE and
     * FINDSIGNADVISE.
     */
    public static final String DELSIGNADVISEREPLY = "account=PINDAN_MOBILE_CLIENT&act=DelSignAdviseReply&";
    public static final String CHANGEEXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=ChangeExpenseType&";
    
    public static final String DELSIGNADVISE = "account=PINDAN_MOBILE_CLIENT&act=DelSignAdvise&";
    public static final String FINDSIGNADVISE = "account=PINDAN_MOBILE_CLIENT&act=FindSignAdvise&";

    /**
     * All_Yidu belongs to a family of acts ending in _yidu, each with its own prefix: Order_yidu,
     * Expense_yidu, Fuwu_yidu, Cgd_yidu, Cgdquehuo_yidu, Cgdyujing_yidu, Huishou_yidu and
     * LingLiao_yidu. All_Yidu is a distinct act, not a combination of those others.
     */
    public static final String ALL_HAVE_READ = "account=PINDAN_MOBILE_CLIENT&act=All_Yidu&";

    /**
     * Reply deletion here pairs with SAVE_ORDER_REPLY (Save_order_reply) and DELETE_REPORT_COMMENT
     * on the next line pairs with SAVE_REPORT_COMMENT (Save_daily_reply). The order and daily
     * names keep a lowercase word after the underscore in both save and delete forms.
     */
    public static final String DELETE_WORK_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_order_reply&";
    public static final String DELETE_REPORT_COMMENT = "account=PINDAN_MOBILE_CLIENT&act=Delete_daily_reply&";

    /**
     * Content actions share the Content suffix: Care_Content, HasRead_Content and Delete_Content
     * here, Save_Content in SAVE_NOTICE and HasReceive_Content in HAS_RECEIVE_CONTENT. Replies to
     * content use the plain Save_Reply and Delete_Reply acts.
     */
    public static final String CARE_CONTENT = "account=PINDAN_MOBILE_CLIENT&act=Care_Content&";
    public static final String CHANGE_NOTICE_READ = "account=PINDAN_MOBILE_CLIENT&act=HasRead_Content&";
    public static final String DELETE_CONTENT_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_Reply&";
    public static final String DELETE_CONTENT = "account=PINDAN_MOBILE_CLIENT&act=Delete_Content&";

    /**
     * The SignCircle group uses PraiseSignCircle, DeleteSignCircle and DeleteSignCReply here, with
     * SaveSignCircle, SaveSignCReply, FindSignCircle and FindSignCircleByID elsewhere; replies use
     * the shortened SignCReply form in both save and delete.
     */
    public static final String CIRCLE_PRAISE = "account=PINDAN_MOBILE_CLIENT&act=PraiseSignCircle&";
    public static final String DELETE_COMPANY_CIRCLE = "account=PINDAN_MOBILE_CLIENT&act=DeleteSignCircle&";
    public static final String DELETE_COMPANY_CIRCLE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=DeleteSignCReply&";
    /**
     * Despite COMPANY_WARN in the name, the act is DeleteSignBBS. Its counterparts are
     * SAVE_COMPANY_WARN with Save_SignBBS, which adds an underscore, and GET_COMPANY_WARN_LIST
     * with Find_SignBBS.
     */
    public static final String DELETE_COMPANY_WARN = "account=PINDAN_MOBILE_CLIENT&act=DeleteSignBBS&";


    /**
     * Add_Post and Delete_Post, with Update_Post in UPDATE_POST, form one set; the _New set below
     * adds Add_Post_New, Edit_Post_New and Delete_Post_New, and UPDATE_POST_NEW sends
     * Update_Post_New. The _New set therefore has both an Edit and an Update act.
     */
    public static final String ADD_POST_BYIDS = "account=PINDAN_MOBILE_CLIENT&act=Add_Post&";
    public static final String DELETE_POST_BYIDS = "account=PINDAN_MOBILE_CLIENT&act=Delete_Post&";



    public static final String ADD_POST_NEW = "account=PINDAN_MOBILE_CLIENT&act=Add_Post_New&";
    public static final String EDIT_POST_NEW = "account=PINDAN_MOBILE_CLIENT&act=Edit_Post_New&";
    public static final String DELETE_POST_NEW = "account=PINDAN_MOBILE_CLIENT&act=Delete_Post_New&";

    /**
     * The act is ResetUserName, while CHANGE_STAFF_USERNAME on the next line sends
     * ResetSingleUserName and RESETUSERNAME_NEW sends ResetUserName_New; the field name says
     * STAFF_DATA, so go by the act value.
     */
    public static final String CHANGE_STAFF_DATA = "account=PINDAN_MOBILE_CLIENT&act=ResetUserName&";
    public static final String CHANGE_STAFF_USERNAME = "account=PINDAN_MOBILE_CLIENT&act=ResetSingleUserName&";
    public static final String CHANGE_SUPER_ADMIN = "account=PINDAN_MOBILE_CLIENT&act=ChangeRole&";
    public static final String CHANGE_COMPANY_SHORT_NAME = "account=PINDAN_MOBILE_CLIENT&act=UpdateShortName&";
    /**
     * DeleteUser here and HIDE_USER with Hide_User are two different actions. The same Delete and
     * Hide split appears for customers, suppliers and bank cards.
     */
    public static final String DELETE_USER = "account=PINDAN_MOBILE_CLIENT&act=DeleteUser&";
    /**
     * Sends Delete_Customer, the same act as REVIEW_CLIENT_DELETE, so both names build the same
     * request. HIDE_CLIENT sends the separate Hide_Customer act.
     */
    public static final String DELETE_CLIENT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Customer&";
    public static final String DEL_CUSTOMERINFOBYTYPE = "account=PINDAN_MOBILE_CLIENT&act=Del_CustomerInfoByType&";
    public static final String DEL_SALEAREABYTYPE = "account=PINDAN_MOBILE_CLIENT&act=Del_SaleareaByType&";
    /**
     * Supplier actions use the Gys abbreviation: Delete_Gys here, Hide_Gys, Save_Gys, Find_Gys,
     * Find_GysByID and Update_GysAlltype elsewhere. SAVE_SUPPLIER and FIND_SUPPLIER use the
     * separate Save_Supplier and Find_Supplier acts.
     */
    public static final String DELETE_GONGYINGSHANG = "account=PINDAN_MOBILE_CLIENT&act=Delete_Gys&";
    public static final String DELETE_ORDER_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Order&";
    /**
     * Sends DeleteOutSide, the same act as REVIEW_OUTSIDE_DELETE.
     */
    public static final String DELETE_OUTSIDE = "account=PINDAN_MOBILE_CLIENT&act=DeleteOutSide&";


    /**
     * The act spelling is Check_RepeatorderByCid, with Repeat in full, while the field name reads
     * REPAT, so search by the act text to find its other uses.
     */
    public static final String CHECK_REPATORDERBYCID = "account=PINDAN_MOBILE_CLIENT&act=Check_RepeatorderByCid&";
    public static final String CHECK_ORDERSENDINFOEXPRESSNUM = "account=PINDAN_MOBILE_CLIENT&act=Check_OrderSendinfoExpressnum&";

    public static final String FINDCHONGDIDZDBYCHECKID = "account=PINDAN_MOBILE_CLIENT&act=FindChongdiDzdByCheckid&";


    /**
     * Find_Logistics_Dzd keeps an underscore before Dzd, while FINDLASTMONTHLOGISTICSDZD on the
     * next line runs Logisticsdzd together in Find_Lastmonth_Logisticsdzd.
     */
    public static final String FINDLOGISTICS_DZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Logistics_Dzd&";
    public static final String FINDLASTMONTHLOGISTICSDZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Lastmonth_Logisticsdzd&";




    /**
     * FindOrderByDate and FindOrderAllmoneyByDate return separate results by their act names;
     * FINDEXPENSECOUNT and FINDEXPENSEALLMONEY follow the same Count and Allmoney split for
     * expenses.
     */
    public static final String FINDORDERBYDATE = "account=PINDAN_MOBILE_CLIENT&act=FindOrderByDate&";
    public static final String FINDORDERALLMONEYBYDATE = "account=PINDAN_MOBILE_CLIENT&act=FindOrderAllmoneyByDate&";
    public static final String FINDEXPENSECOUNT = "account=PINDAN_MOBILE_CLIENT&act=FindExpenseCount&";
    public static final String FINDEXPENSEALLMONEY = "account=PINDAN_MOBILE_CLIENT&act=FindExpenseAllmoney&";



    public static final String FINDMYORDERFA = "account=PINDAN_MOBILE_CLIENT&act=FindMyOrderFa&";
    public static final String FINDMYEXPENSECOUNT = "account=PINDAN_MOBILE_CLIENT&act=FindMyExpenseCount&";

    /**
     * The detail variant on the next line appends Detail to the same act stem. Other act spellings
     * for this area are FindTuiHuoRuKu in GET_STORE_CHENGPIN_TUIKU and Chengpin_TuiHuoRuKu in
     * SAVE_STORE_CPTK_RUKU.
     */
    public static final String FINDPRODUCTTUIHUORUKU = "account=PINDAN_MOBILE_CLIENT&act=FindProductTuiHuoRuKu&";
    public static final String FINDPRODUCTTUIHUORUKUDETAIL = "account=PINDAN_MOBILE_CLIENT&act=FindProductTuiHuoRuKuDetail&";

    public static final String FINDCAIGOUYINGFUKUAN = "account=PINDAN_MOBILE_CLIENT&act=FindCaigouYingfukuan&";
    public static final String CUSTOMERWLDZ_ADD = "account=PINDAN_MOBILE_CLIENT&act=Customerwldz_add&";
    /**
     * CTake_Check_New belongs with CTake_Check in STORE_CLIENT_HAVE_TI and CTake_Check_Fahuoorder
     * on the next line; Take_Check and Take_Check_New without the leading C are separate acts used
     * by SENDPRODUCT_GETPRODUCT and TAKE_CHECK_NEW.
     */
    public static final String CTAKE_CHECK_NEW = "account=PINDAN_MOBILE_CLIENT&act=CTake_Check_New&";
    public static final String CTAKE_CHECK_FAHUOORDER = "account=PINDAN_MOBILE_CLIENT&act=CTake_Check_Fahuoorder&";
    public static final String FINDCANGGUANCGD = "account=PINDAN_MOBILE_CLIENT&act=FindCangguanCgd&";
    /**
     * Sends Update_OrderXiaoQi, the same act as PANDIAN_CHECK_KUCUN_UPDATE, so the two names build
     * identical requests despite naming different screens.
     */
    public static final String CANGGUAN_BEIHUO_CHUKU = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderXiaoQi&";
    public static final String CANGGUAN_CHUKU_MX = "account=PINDAN_MOBILE_CLIENT&act=Find_ShengchanByWuliao&";
    /**
     * The act is TiaoZhuan_pandian, which shares nothing with the Save_pandian acts except the
     * word pandian.
     */
    public static final String CHUQUKU_PANDIAN_QUCHONG = "account=PINDAN_MOBILE_CLIENT&act=TiaoZhuan_pandian&";

    /**
     * Delete_BankCardFlowingNo is distinct from Zuofei_BankCardFlowing in ZUOFEI_FLOW_NOBD; both
     * names end in FLOW_NOBD but the verbs and stems differ.
     */
    public static final String DELETE_FLOW_NOBD = "account=PINDAN_MOBILE_CLIENT&act=Delete_BankCardFlowingNo&";
    
    /**
     * Delete_Daily and Delete_Daily2 on the next line are separate acts. The list query is
     * Find_Daily2 in GET_REPORT_LIST_ALL and saving uses Save_Daily in SAVE_REPORT.
     */
    public static final String DELETE_REPORT = "account=PINDAN_MOBILE_CLIENT&act=Delete_Daily&";
    public static final String DELETE_REPORT_ALL = "account=PINDAN_MOBILE_CLIENT&act=Delete_Daily2&";

    /**
     * Mail address acts are UpdateMailaddress here, DeleteMailaddress next, AddMailaddress in
     * SAVE_EMAIL and GetMailaddress in GET_EMAIL, all with a lowercase a in address.
     */
    public static final String CASHIER_CHONGHONG = "account=PINDAN_MOBILE_CLIENT&act=Save_CH&";
    public static final String CHANGE_EMAIL = "account=PINDAN_MOBILE_CLIENT&act=UpdateMailaddress&";
    public static final String DELETE_EMAIL = "account=PINDAN_MOBILE_CLIENT&act=DeleteMailaddress&";

    /**
     * FindOrderDetail and FindOrderDetail_New on the next line are different acts; the _New suffix
     * is part of the action name, not a separate parameter.
     */
    public static final String FINDORDERDETAIL = "account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail&";
    public static final String FINDORDERDETAIL_NEW = "account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&";
    public static final String FINDORDERFAHUODETAIL = "account=PINDAN_MOBILE_CLIENT&act=FindOrderFahuoDetail&";
    public static final String DELETE_WULIU_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Logistics&";
    public static final String DELETE_LIBRARY = "account=PINDAN_MOBILE_CLIENT&act=Delete_Library&";

    /**
     * Each reply deletion here has a save counterpart with the same stem: Save_expense_reply,
     * Save_cgd_reply, Save_cgdyujing_reply, Save_cgdquehuo_reply, Save_Huikuancuishou_Reply and
     * Save_ProductReply. The casing differs between stems and is copied as written.
     */
    public static final String DELETE_MY_EXPENSE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_expense_reply&";
    public static final String DELETE_PURCAHSE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_cgd_reply&";
    public static final String DELETE_YUJING_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_cgdyujing_reply&";
    public static final String DELETE_QUEHUO_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_cgdquehuo_reply&";
    public static final String DELETE_HUIKUANCUISHOU_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_Huikuancuishou_Reply&";
    public static final String DELETE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_ProductReply&";

    public static final String FINDLASTMONTHKEHUDZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Lastmonth_Kehudzd&";

    /**
     * MailDzdOfKh and MailDzdOfYwy on the next line mirror the query acts FindDzdOfKh and
     * FindDzdOfYwy in GET_SALEMAN_BILL and GET_SALEMAN_BILL_ALL.
     */
    public static final String EMAIL_SALEMAN_BILL = "account=PINDAN_MOBILE_CLIENT&act=MailDzdOfKh&";
    public static final String EMAIL_SALEMAN_BILL_ALL = "account=PINDAN_MOBILE_CLIENT&act=MailDzdOfYwy&";
    public static final String CHECK_BANK_CARD_INOUT = "account=PINDAN_MOBILE_CLIENT&act=Check_BankCardInOut&";
    public static final String DELETE_SIGN = "account=PINDAN_MOBILE_CLIENT&act=Delete_SignRecord&";
    /**
     * Add_SignAddress starts with a capital A, while DELETE_SIGN_LOCATION on the next line sends
     * delete_SignAddress with a lowercase d. The queries are Find_SignAddress and
     * Find_SignAddressAll.
     */
    public static final String ADD_SIGN_LOCATION = "account=PINDAN_MOBILE_CLIENT&act=Add_SignAddress&";
    public static final String DELETE_SIGN_LOCATION = "account=PINDAN_MOBILE_CLIENT&act=delete_SignAddress&";


    /**
     * FindOrderNeAllByKw_New sits alongside FindOrderNe, FindOrderNe_New, FindOrderNeAll_New,
     * FindOrderNeDetail and FindOrderNeByMaxorderid; each suffix is a separate server action.
     */
    public static  final String FINDORDERNEALLBYKW_NEW = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAllByKw_New&";
    public static  final String FINDORDERNEBYMAXORDERID = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeByMaxorderid&";
    public static  final String FINDORDERHISTORY = "account=PINDAN_MOBILE_CLIENT&act=FindOrderHistory&";

    public static  final String CHECKQKYUJINGBYYWYID= "account=PINDAN_MOBILE_CLIENT&act=Check_QkYujingByYwyid&";

    public static  final String FINDDFYFYFYK= "account=PINDAN_MOBILE_CLIENT&act=Find_dfyfyfk&";

    /**
     * The two logistics lookups differ only in their key: Get_LogisticsInfoByOrderid here and
     * Get_LogisticsInfoByExpressnum on the next line.
     */
    public static final String CHAKANWULIUXINXI = "account=PINDAN_MOBILE_CLIENT&act=Get_LogisticsInfoByOrderid&";//查看物流
    public static final String CHAKANWULIU = "account=PINDAN_MOBILE_CLIENT&act=Get_LogisticsInfoByExpressnum&";//查看物流



    /**
     * These three use Del_; saving a phone goes through SAVE_LOGISTICSPHONE with
     * Save_LogisticsPhone.
     */
    public static  final String DELYIXUANLOGISTICS= "account=PINDAN_MOBILE_CLIENT&act=Del_YixuanLogistics&";
    public static  final String DELLOGISTICSBANKINFO= "account=PINDAN_MOBILE_CLIENT&act=Del_LogisticsBankInfo&";
    public static  final String DEL_LOGISTICSPHONE= "account=PINDAN_MOBILE_CLIENT&act=Del_LogisticsPhone&";

    // 成品管理
    public static  final String FINDPRODUCTBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=FindProductByCustomerid&";
    /**
     * FindHuishouProductsByCjzr and FindHuishouDetailByid on the next line end in Cjzr and a
     * lowercase id respectively.
     */
    public static  final String FINDHUISHOUPRODUCTSBYCJZR = "account=PINDAN_MOBILE_CLIENT&act=FindHuishouProductsByCjzr&";
    public static  final String FINDHUISHOUDETAILBYID= "account=PINDAN_MOBILE_CLIENT&act=FindHuishouDetailByid&";

    public static  final String FINDCOMPANY_FEEDZD= "account=PINDAN_MOBILE_CLIENT&act=Find_Company_FeeDzd&";

    public static  final String FINDORDERSTATE= "account=PINDAN_MOBILE_CLIENT&act=Find_OrderState&";

    public static final String FINDORDERCHUKUDAN = "account=PINDAN_MOBILE_CLIENT&act=FindOrderChukudan&";

    /**
     * Expense_shenhebatch and Expense_chexiaoshenhe on the next line sit beside the single
     * Expense_shenhe act used by SAVE_MY_EXPENSE_SHENHE.
     */
    public static final String EXPENSE_SHENHEBATCH = "account=PINDAN_MOBILE_CLIENT&act=Expense_shenhebatch&";
    public static final String EXPENSE_CHEXIAOSHENHE = "account=PINDAN_MOBILE_CLIENT&act=Expense_chexiaoshenhe&";
    public static final String CHANGE_HEADIMG = "account=PINDAN_MOBILE_CLIENT&act=UpdateSignHeadImg&";
    //获取客户在此期间内的订单信息
    public static final String FINDCUSTOMERORDERBYPID = "account=PINDAN_MOBILE_CLIENT&act=FindCustomerOrderByPid&";
    public static final String FINDBANKCARDFLOWINGLOG = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardFlowingLog&";
    public static final String FINDORDERMONEYBYGUIGE = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByGuige&";
    public static final String FINDGYSDZD = "account=PINDAN_MOBILE_CLIENT&act=FindGysDzd&";
    public static final String FINDALLFMONEYOFYWY = "account=PINDAN_MOBILE_CLIENT&act=FindAllFmoneyOfYwy&";
    public static final String FINDEXPENSEFTYPE2MONEYALL = "account=PINDAN_MOBILE_CLIENT&act=Find_ExpenseFtype2money_all&";
    public static final String FINDEXPENSEFTYPE2MONEY = "account=PINDAN_MOBILE_CLIENT&act=Find_ExpenseFtype2money&";
    /**
     * Product catalogue deletions here map to Delete_Product, Delete_Attr, Delete_Category and
     * Delete_Series, matching Save_Product, Save_Attr, Save_Category and Save_Series. PROPERTY in
     * these field names corresponds to Attr in the act.
     */
    public static final String DELETE_PRODUCT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Product&";
    public static final String DELETE_PRODUCT_PROPERTY_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Attr&";
    public static final String DELETE_PRODUCT_CATEGORY_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Category&";
    public static final String DELETE_PRODUCT_SERIES_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Series&";
    /**
     * delete_danweiandguige starts with a lowercase d and pairs with Find_danweiandguige in
     * GET_PRODUCT_UNIT_SIZE.
     */
    public static final String DELETE_PRODUCT_UNIT_SIZE = "account=PINDAN_MOBILE_CLIENT&act=delete_danweiandguige&";
    public static final String DEL_PERCENTGUIZE = "account=PINDAN_MOBILE_CLIENT&act=Del_ProductGuize&";
    public static final String DEL_PRODUCTCUXIAOGUIZE = "account=PINDAN_MOBILE_CLIENT&act=Del_ProductCuxiaoGuize&";
    /**
     * Delete_BankCard, Hide_BankCard and Save_BankCard are three separate acts.
     */
    public static final String DELETE_BANK_CARD = "account=PINDAN_MOBILE_CLIENT&act=Delete_BankCard&";
    public static final String FINDONEBANKCARDINOUT = "account=PINDAN_MOBILE_CLIENT&act=FindPreOneBankCardInOut&";
    /**
     * FINDCARDFLOWINGBYCARDID on the next line holds the same text, FindLastCardFlowingByCardId,
     * so both names send the same action.
     */
    public static final String FINDLASTCARDFLOWINGBYCARDID = "account=PINDAN_MOBILE_CLIENT&act=FindLastCardFlowingByCardId&";
    public static final String FINDCARDFLOWINGBYCARDID = "account=PINDAN_MOBILE_CLIENT&act=FindLastCardFlowingByCardId&";
    public static final String FINDBANKCARDINOUTLASTMONTH = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutLastmonth&";
    /**
     * FindUserBaoxiaoxianfuyunfei differs from FindBaoxiaoxianfuyunfei in
     * FIND_BAOXIAO_XIANFU_YUNFEI by the User word; they are separate acts.
     */
    public static final String FINDBAOXIAOXIANFUYUNFEI = "account=PINDAN_MOBILE_CLIENT&act=FindUserBaoxiaoxianfuyunfei&";
    public static final String FINDEXPENSEGROUPBYUSER = "account=PINDAN_MOBILE_CLIENT&act=FindExpenseGroupByUserid&";
    public static final String FINDQIANKUANOFKEHU = "account=PINDAN_MOBILE_CLIENT&act=FindQiankuanOfKh&";
    public static final String FINDCOMPANYFMONTHFEE = "account=PINDAN_MOBILE_CLIENT&act=Find_Company_FmonthFee&";
    public static final String FINDUSERDETEINFO = "account=PINDAN_MOBILE_CLIENT&act=Find_User_Dateinfo&";

    //小时爱运动
    public static final String FINDSTEPCOUNTINFO = "account=PINDAN_MOBILE_CLIENT&act=Find_StepcountInfo&";
    public static final String CHECK_CUXIAOBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=Check_CuxiaoByProductid&";
    public static final String FINDDZDBYYWYID = "account=PINDAN_MOBILE_CLIENT&act=FindDzdOfYwyByid&";
    public static final String FINDORDERBYPIDCWLDZ = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderByPidCwldz&";
    public static final String FINDORDERBYPIDCWLDZCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderByPidCwldzCount&";

    public static final String FINDORDERXIAOQIBYPRODUCTIDSTARTDATE = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderxiaoqiByProductidStartdate&";
    public static final String DELEXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=Del_Expensetype&";
    /**
     * Mail-sending acts in this class vary in form: SendYwyDzdMail and Send_YwyOrderFanliMail
     * here, sendYwyMonthMail and sendMonthMail with a lowercase s further down. Each is sent
     * exactly as written.
     */
    public static final String EMAIL_YWYDZD = "account=PINDAN_MOBILE_CLIENT&act=SendYwyDzdMail&";
    public static final String EMAIL_YWYORDERFANLI = "account=PINDAN_MOBILE_CLIENT&act=Send_YwyOrderFanliMail&";
    public static final String FINDLASTMONTHYWYDZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Lastmonth_Ywydzd&";
    public static final String FINDLASTMONTHUSERZTDZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Lastmonth_Userztdzd&";
    //采购管理-根据产品ID查找采购单
    public static final String CHENGBENGUANLI_CAIGOUDAN = "account=PINDAN_MOBILE_CLIENT&act=FindCgdByProductid&";
    /**
     * Cost queries use short stems: Find_cgcb, Find_chcb, Find_sccb and Find_sccbDetail, plus
     * Get_Product_Cost for the record list. Request_Set_Chcost in SETTING_CUNHUO_CHENGBEN sets a
     * value for the chcb side.
     */
    public static final String CHENGBEN_CAIGOU = "account=PINDAN_MOBILE_CLIENT&act=Find_cgcb&";
    public static final String CHENGBEN_CUNHUO = "account=PINDAN_MOBILE_CLIENT&act=Find_chcb&";
    public static final String CHENGBEN_CUNHUO_RECORD = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_Cost&";
    public static final String CHENGBEN_SHENGCHAN = "account=PINDAN_MOBILE_CLIENT&act=Find_sccb&";
    public static final String CHENGBEN_SHENGCHAN_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_sccbDetail&";
    public static final String FINDCOMPANYPAYDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_CompanyPayDetail&";
    public static final String FINDPRODUCTIDINFOBYORDERID = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductidInfoByOrderid&";
    
    /**
     * FindOrderFaByOrderid differs from FindOrderFaByid in FINDORDERFABYID by the Order word, so
     * the two look up by different keys.
     */
    public static final String FINDORDERFABYORDERID = "account=PINDAN_MOBILE_CLIENT&act=FindOrderFaByOrderid&";


	public static final String FIND_BANK = "account=PINDAN_MOBILE_CLIENT&act=Find_Bank&";
	public static final String FIND_BANK_CARD = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCard&";
	public static final String FIND_BANKCARD_INOUT = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOut&";
	public static final String FIND_BANK_CARDID = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardID&";
    /**
     * FindBaoxiaoxianfuyunfei has no User word and is distinct from FindUserBaoxiaoxianfuyunfei.
     */
    public static final String FIND_BAOXIAO_XIANFU_YUNFEI = "account=PINDAN_MOBILE_CLIENT&act=FindBaoxiaoxianfuyunfei&";
	public static final String FIND_BOMCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_BOMCount&";
	public static final String FIND_BOMDAICHULI = "account=PINDAN_MOBILE_CLIENT&act=FindBomDaichuli&";
	public static final String FIND_BY_CHURUKU = "account=PINDAN_MOBILE_CLIENT&act=Find_bychuruku&";
    public static final String FIND_CHUNACOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_ChunaCount&";
	public static final String FIND_CHURUKU_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_churukudetail&";
    /**
     * The field name ends in BYXIAOQI, but the act is Find_churukudetailByStartdate.
     */
    public static final String FIND_CHURUKU_DETAIL_BYXIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Find_churukudetailByStartdate&";
    public static final String FIND_CHURUKUDETAILQICHU = "account=PINDAN_MOBILE_CLIENT&act=Find_churukudetailqichu&";
    /**
     * Find_cnyfk and Find_cnysk on the next line differ by one letter; GET_CNYSK_KHZT adds the
     * suffix _khzt to the second.
     */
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
	public static final String FIND_CUSTOMERRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=FindCustomerByProductid&";
	public static final String FIND_DAITUIKU = "account=PINDAN_MOBILE_CLIENT&act=Find_Daituiku&";
	public static final String FIND_DAITUIKUPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Find_Daituikuproduct&";
    public static final String FIND_DZD_MX = "account=PINDAN_MOBILE_CLIENT&act=FindDzdMx&";
	public static final String FIND_EXPENSEPRINTINFO = "account=PINDAN_MOBILE_CLIENT&act=Find_ExpensePrintinfo&";
	public static final String FIND_FAHUOMERGELIST_NEW = "account=PINDAN_MOBILE_CLIENT&act=Find_FahuoMergeList_New&";
	/**
	 * Find_FinanceOrderProfile and Find_FinanceOrderProfileBySenddate are separate actions.
	 */
	public static final String FIND_FINANCEORDER_PROFILE = "account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderProfile&";
    public static final String FIND_FINANCE_ORDER = "account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrder&";
    public static final String FIND_FINANCEORDERALL = "account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderAll&";
	/**
	 * The field name says BY_DATATYPE, while the act is Find_FinanceOrderProfileBySenddate.
	 */
	public static final String FIND_FINANCEORDER_PROFILE_BY_DATATYPE = "account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderProfileBySenddate&";
	public static final String FIND_GYSCHECK = "account=PINDAN_MOBILE_CLIENT&act=Find_GysCheck&";
	public static final String FIND_HUOBIZIJIN = "account=PINDAN_MOBILE_CLIENT&act=Find_Huobizijin&";
    public static final String FIND_INVENTORY = "account=PINDAN_MOBILE_CLIENT&act=Find_Inventory&";
    /**
     * Named YINGKUIJILU, but the act is Find_InventoryByFtype, a filtered form of Find_Inventory
     * on the line above.
     */
    public static final String FIND_YINGKUIJILU = "account=PINDAN_MOBILE_CLIENT&act=Find_InventoryByFtype&";
    public static final String FIND_ISSETSALESROLE = "account=PINDAN_MOBILE_CLIENT&act=Find_IsSetSalesrole&";
	public static final String FIND_KEHUBYADDRESS = "account=PINDAN_MOBILE_CLIENT&act=Find_KehuByAddress&";
    public static final String FIND_KEHUCOUNTBYADDRESS = "account=PINDAN_MOBILE_CLIENT&act=Find_KehuCountByAddress&";
	public static final String FIND_LASTCARDINOUT = "account=PINDAN_MOBILE_CLIENT&act=Find_LastBankCardInOut&";
	public static final String FIND_LIBRARY = "account=PINDAN_MOBILE_CLIENT&act=Find_Library&";
	/**
	 * The only field here written in mixed case after FIND_LIBRARY; as a constant it behaves the
	 * same as the upper-case ones. The act is Find_LibraryByFlag.
	 */
	public static final String FIND_LIBRARYByFlag = "account=PINDAN_MOBILE_CLIENT&act=Find_LibraryByFlag&";
	public static final String FIND_LIBRARY_ADMIN = "account=PINDAN_MOBILE_CLIENT&act=Find_LibraryAdmin&";
	public static final String FIND_LIBRARY_BY_ID = "account=PINDAN_MOBILE_CLIENT&act=Find_LibraryByID&";
    public static final String FIND_LIRUNBIAOYUNFEI = "account=PINDAN_MOBILE_CLIENT&act=Find_LirunbiaoYunfei&";
	public static final String FIND_LIRUNBIAO_FLCJ = "account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_flcj&";
    public static final String FIND_LIRUNBIAO_LIST2 = "account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_List2&";
    public static final String FIND_LIRUNBIAO_LIST3 = "account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_List3&";
    public static final String FIND_LIRUNBIAO_SXF = "account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_sxf&";
	/**
	 * Sends Find_Logistics, the same act as GET_WULIU_LIST.
	 */
	public static final String FIND_LOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=Find_Logistics&";
	public static final String FIND_LOGISTICSBYBANKCARDID = "account=PINDAN_MOBILE_CLIENT&act=Find_LogisticsBybankcardid&";
	public static final String FIND_LOGISTICSBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Find_LogisticsByCustomerID&";
	public static final String FIND_LOGISTICSBYORDERID = "account=PINDAN_MOBILE_CLIENT&act=Find_LogisticsByOrderid&";
    public static final String FIND_MONEYSELLBYORDERS = "account=PINDAN_MOBILE_CLIENT&act=Find_MoneysellByOrders&";
	public static final String FIND_MONEY_BALANCE_FLCJ_YWY = "account=PINDAN_MOBILE_CLIENT&act=Find_Money_balance_flcj_Ywy&";
	public static final String FIND_MYORDERCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_MyOrderCount&";
	public static final String FIND_NIANJIA = "account=PINDAN_MOBILE_CLIENT&act=Find_Nianjia&";
	public static final String FIND_NO_RECEIVED = "account=PINDAN_MOBILE_CLIENT&act=Find_NoReceive&";
 	public static final String FIND_ONE_BANKCARD_INOUT = "account=PINDAN_MOBILE_CLIENT&act=Find_OneBankCardInOut&";
	public static final String FIND_ORDERALLMONEYBYCITY = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderAllMoneyByCity&";
	public static final String FIND_ORDERBYCIDPID = "account=PINDAN_MOBILE_CLIENT&act=FindOrderByCidPid&";
    public static final String FIND_ORDERBYCUSTOMERIDFMONTH = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderByCustomeridFmonth&";
    public static final String FIND_ORDERBYORDERIDS = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderByOrderids&";
    public static final String FIND_ORDERBYUSER = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderByUser&";
	public static final String FIND_ORDERLOG = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderLog&";
	public static final String FIND_ORDERMONEYBYMONEYTYPE = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByMoneyType&";
	/**
	 * FindOrderNe_New and FindOrderNeAll_New on the next line differ by All and are separate acts.
	 */
	public static final String FIND_ORDERNE_NEW = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNe_New&";
	public static final String FIND_ORDERNEALL_NEW = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAll_New&";
	public static final String FIND_ORDERSENDINFO_FH = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderSendinfo_fh&";
	public static final String FIND_ORDER_SENDINFO = "account=PINDAN_MOBILE_CLIENT&act=Find_Order_Sendinfo&";
	public static final String FIND_ORDER_SENDINFOLOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=Find_Order_SendinfoLogistics&";
	public static final String FIND_ORDER_WLSK = "account=PINDAN_MOBILE_CLIENT&act=Find_Order_Wlsk&";
    public static final String FIND_WBFLKHBYADDRESS = "account=PINDAN_MOBILE_CLIENT&act=Find_WbflkhByAddress&";
	/**
	 * Sends Find_Product2, the same act as GET_PRODUCT_LIST. Find_Product2_New in
	 * FIND_PRODUCT2_NEW and Find_Product3 in GET_PRODUCT_LIST_CAIGOU are separate.
	 */
	public static final String FIND_PRODUCT2 = "account=PINDAN_MOBILE_CLIENT&act=Find_Product2&";
	/**
	 * Named PRODUCTION_PLANNING, but the act is FindCgdBySC. Related Cgd queries are FindCgdByCk,
	 * FindCgdByCg, FindCgdByCJZR and FindCgdByProductid.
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
    public static final String FIND_PRODUCT_BOM = "account=PINDAN_MOBILE_CLIENT&act=Find_BomProduct&";
    public static final String FIND_PRODUCTBYGYSID_FUWU = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByGysID_Fuwu&";
    public static final String FIND_PURCHASE = "account=PINDAN_MOBILE_CLIENT&act=Find_Purchase&";
	public static final String FIND_PURCHASEDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_PurchaseDetail&";
	public static final String FIND_PURCHASE_BY_ID = "account=PINDAN_MOBILE_CLIENT&act=Find_PurchaseByID&";
    public static final String FIND_QZKHBYADDRESS = "account=PINDAN_MOBILE_CLIENT&act=Find_QzkhByAddress&";
	public static final String FIND_QUEHUOPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Findquehuoproduct&";
    /**
     * Sends FindRecordByOutSide, the same act as GET_REVIEW_OUTSIDE_SIGN_PEOPLE.
     */
    public static final String FIND_RECORD_BY_OUTSIDE = "account=PINDAN_MOBILE_CLIENT&act=FindRecordByOutSide&";
    public static final String FIND_SUPPLIER = "account=PINDAN_MOBILE_CLIENT&act=Find_Supplier&";
	/**
	 * Sends FindDzdCheck, the query counterpart of Check_DzdCheck and Save_Dzd_Check. The field
	 * name is used as it stands by any caller, so renaming it means updating those callers too.
	 */
	public static final String FING_ADMIN_SUPER_CAIWU = "account=PINDAN_MOBILE_CLIENT&act=FindDzdCheck&";
	/**
	 * Written in mixed case like the act text it holds, Find_KuaijiYouxianCount; it is still a
	 * static final constant and behaves like the others.
	 */
	public static final String Find_KuaijiYouxianCount = "account=PINDAN_MOBILE_CLIENT&act=Find_KuaijiYouxianCount&";
    public static final String FIND_THPROCUTCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Find_ThProductByCustomerID&";
	public static final String FIND_TIAOXIU = "account=PINDAN_MOBILE_CLIENT&act=Find_Tiaoxiu&";
	public static final String FIND_TIAOXIUBYTIME = "account=PINDAN_MOBILE_CLIENT&act=Find_TiaoxiuByTime&";
    public static final String FIND_TIAOZHANGINFO_DPZ = "account=PINDAN_MOBILE_CLIENT&act=Find_TiaozhangInfo_dpz&";
	public static final String FIND_TIAOZHANGLOG = "account=PINDAN_MOBILE_CLIENT&act=Find_Tiaozhanglog&";
	/**
	 * The field name starts with FIND, but the act is Get_UserLog.
	 */
	public static final String FIND_USERLOG = "account=PINDAN_MOBILE_CLIENT&act=Get_UserLog&";
	public static final String FIND_USERFMONEYDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_UserfmoneyDetail&";
	public static final String FIND_USERFMONEYGROUPBUFMONTH = "account=PINDAN_MOBILE_CLIENT&act=Find_UserfmoneyGroupbyFmonth&";
	public static final String FIND_USERFMONEY_NEW = "account=PINDAN_MOBILE_CLIENT&act=Find_Userfmoney_New&";
	/**
	 * Find_XiaoqiByProductidStartdate here, Find_OrderxiaoqiByProductidStartdate in
	 * FINDORDERXIAOQIBYPRODUCTIDSTARTDATE and Find_XiaoqiByProductid in GET_PRODUCT_XIAOQI are
	 * three separate acts.
	 */
	public static final String FIND_XIAOQIBYPRODUCTIDSTARTDATE = "account=PINDAN_MOBILE_CLIENT&act=Find_XiaoqiByProductidStartdate&";
	public static final String FIND_XSFYDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_XsfyDetail&";
	public static final String FIND_YBFLKHBYADDRESS = "account=PINDAN_MOBILE_CLIENT&act=Find_YbflkhByAddress&";
	/**
	 * Sends Find_youxiaoqi, the same act as GET_STORE_WULIAO_KUWEI. PANDIAN_REALCOUNT uses the
	 * separate Find_youxiaoqi2.
	 */
	public static final String FIND_YOUXIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Find_youxiaoqi&";
	public static final String FIND_YUANGONG_KCDYSK = "account=PINDAN_MOBILE_CLIENT&act=Find_Yuangong_Kcdysk&";
    public static final String FIND_YUJINGCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_YujingCount&";
	public static final String FIND_YWYBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=FindYwyByProductid&";
	public static final String FIND_YWYDZD = "account=PINDAN_MOBILE_CLIENT&act=FindYwyDzd&";
    /**
     * Find_Ywyfmoneylog here and FindYwyfmoneylog in FINDYWYFMONEYLOG differ only by the
     * underscore after Find, in both the field names and the acts, so they build different
     * requests.
     */
    public static final String FIND_YWYFMONEYLOG = "account=PINDAN_MOBILE_CLIENT&act=Find_Ywyfmoneylog&";
	public static final String FIND_ZFTZCHECK = "account=PINDAN_MOBILE_CLIENT&act=Find_ZftzCheck&";
	public static final String FIND_ZHAODAIFEI = "account=PINDAN_MOBILE_CLIENT&act=FindZhaodaifei&";
	public static final String FIND_ZICHANFUZHAI_CUNHUO = "account=PINDAN_MOBILE_CLIENT&act=Find_Zichanfuzhai_Cunhuo&";
	/**
	 * 库存预警
	 */
	public static final String FIND_KUCUNYUJINGBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=Find_kucunyujingByProductid&";
	public static final String FINDYUJINGPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Findyujingproduct&";
	public static final String FINDYUEJIEYUNFEI = "account=PINDAN_MOBILE_CLIENT&act=FindYuejieyunfei&";
	public static final String FINDYUEJIEYUNFEIDETAIL = "account=PINDAN_MOBILE_CLIENT&act=FindYuejieyunfeiDetail&";
	public static final String FIND_ALLYWYBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=FindAllYwyByProductid&";
	public static final String FINDXIAOSHOUFEIYONG = "account=PINDAN_MOBILE_CLIENT&act=Find_Xiaoshoufeiyong&";
	public static final String FINDYWYQIANKUAN = "account=PINDAN_MOBILE_CLIENT&act=FindYwyQiankuan&";
	public static final String FINDUSERFMONEY = "account=PINDAN_MOBILE_CLIENT&act=Find_Userfmoney&";
	public static final String FINDUSERJIEKUANMONEY = "account=PINDAN_MOBILE_CLIENT&act=Find_UserJiekuanmoney&";
	public static final String FINDZITIMONEY = "account=PINDAN_MOBILE_CLIENT&act=Find_zitimoney&";
	public static final String FINDUSERZTDZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Userztdzd&";
	public static final String FINDUSERXFDZD = "account=PINDAN_MOBILE_CLIENT&act=FindUserXfdzd&";
	public static final String FINDUSEREXPENTSEHEAD = "account=PINDAN_MOBILE_CLIENT&act=FindUserExpense_Head&";
    /**
     * See FIND_YWYFMONEYLOG: this one sends FindYwyfmoneylog without the underscore.
     */
    public static final String FINDYWYFMONEYLOG = "account=PINDAN_MOBILE_CLIENT&act=FindYwyfmoneylog&";
    /**
     * Named STORE_BY_PROID, but the act is Find_LibraryByProductid.
     */
    public static final String FIND_STORE_BY_PROID = "account=PINDAN_MOBILE_CLIENT&act=Find_LibraryByProductid&";
	public static final String FINDYOUHUIPRODUCTBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Find_YouhuiProductByCustomerID&";
	public static final String FIND_ALL_PANDIAN = "account=PINDAN_MOBILE_CLIENT&act=Find_allpandian&";
	public static final String FIND_CHURUKUBYDATE = "account=PINDAN_MOBILE_CLIENT&act=Find_ChurukuBydate&";

    public static final String FIND_PRODUCT2_NEW  = "account=PINDAN_MOBILE_CLIENT&act=Find_Product2_New&";

    public static final String FIND_OUTSIDE = "account=PINDAN_MOBILE_CLIENT&act=FindOutSide&";
    public static final String FIND_ALL_OUTSIDE = "account=PINDAN_MOBILE_CLIENT&act=FindAllOutSide&";
    /**
     * The GetCacheInfo_ prefix is shared by a large family of acts; each suffix, including
     * _Multiple and 02 variants, names its own server action. GETCHEINFOBYTYPE sends the separate
     * GetCacheInfoByType.
     */
    public static final String GETCACHEINFO_BANK = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bank&";
    public static final String GETCACHEINFO_BANKCARD = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankcard&";
    public static final String GETCACHEINFO_ATTR = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Attr&";
    public static final String GETCACHEINFO_BANKSTATEMENT = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankstatement&";
    /**
     * The _Multiple suffix makes this a different action from GetCacheInfo_Bankstatement on the
     * line above.
     */
    public static final String GETCACHEINFO_BANKSTATEMENT_MULTIPLE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankstatement_Multiple&";
    public static final String FIND_BANKCARDALLBALANCE = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardAllBalance&";
    public static final String FIND_BANKCARDBANLANCE = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardBalance&";
    public static final String FIND_BANKCARDMONEY = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardMoney&";

    /**
     * Holds getBomlogByProductid, the same text as GET_BOMLOGBYPRODUCTID; the act starts with a
     * lowercase g.
     */
    public static final String GETBOMLOGBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=getBomlogByProductid&";

    // bankCardInOut List
    public static final String FIND_BANKCARDINOUTPRINTCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutPrintCount&";
    /**
     * The print list, count and info acts all share the Find_BankCardInOutPrint stem; the list act
     * ends in a lowercase list.
     */
    public static final String FIND_BANKCARDINOUTPRINTLIST = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutPrintlist&";
    public static final String FIND_BANKCARDINOUTPRINTINFO = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutPrintinfo&";


	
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
	 * Get_Cgshangxian starts with Get_, while GET_CPSSHANGXIAN on the line below sends
	 * get_cpshangxian in lower case.
	 */
	public final static String GET_CGSHANGXIAN = "account=PINDAN_MOBILE_CLIENT&act=Get_Cgshangxian&";
	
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
	 * The act getExpenseLogByUserid starts with a lowercase g, unlike Get_Expensetypelog in
	 * GETEXPENSETYPELOG.
	 */
	public final static String GETEXPENSELOGBYUSERID = "account=PINDAN_MOBILE_CLIENT&act=getExpenseLogByUserid&";

	/**
	 * 客户应收（业务员）
	 */
	public final static String GET_KEHUYINGSHOU_SALEMAN = "account=PINDAN_MOBILE_CLIENT&act=Find_KhyskByYwy&";
	/**
	 * Find_KhyskByKh is the per-customer counterpart of Find_KhyskByYwy in
	 * GET_KEHUYINGSHOU_SALEMAN.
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
	 * GetCacheInfo_Check and GetCacheInfo_Check_Multiple on the next line are separate acts; the
	 * next field name spells MUTIPLE, but its act text spells Multiple.
	 */
	public final static String GETCACHEINFO_CHECK = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check&";
	public final static String GETCACHEINFO_CHECK_MUTIPLE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&";
	public final static String GETCACHEINFO_COMPANY = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Company&";
	public final static String GETCACHEINFO_COMPANYBYID = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_CompanyById&";
	public final static String GETCACHEINFO_CUSTOMERBYAREAID = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_CustomerByAreaid&";
	/**
	 * The Monthdzd cache acts come in plain and 02 forms, plus ByCustomerids and ByYwyid variants;
	 * each is a distinct act.
	 */
	public final static String GETCACHEINFO_CUSTOMER_MONTHDZD = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Monthdzd&";
	public final static String GETCACHEINFO_CUSTOMER_MONTHDZD02 = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Monthdzd02&";
	public final static String GETCACHEINFO_CUSTOMER_MONTHDZDBYCUSTOMERIDS = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_MonthdzdByCustomerids&";
	public final static String GETCACHEINFO_CUSTOMER_MONTHDZDBYYWYID = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_MonthdzdByYwyid&";
	public final static String GETCACHEINFO_CUSTOMER_MULTIPLE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Multiple&";
	public final static String GETCACHEINFO_DELETE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Delete&";
	public final static String GETCACHEINFO_EXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Expensetype&";
	public final static String GETCACHEINFO_KEHU = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&";
	public final static String GETCACHEINFO_LOGISTICEDETAIL_COM = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logisticsdetail_com&";
	public final static String GETCACHEINFO_LOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logistics&";
	/**
	 * Bankcard, Logistics, Productlibrary, User and Userdfk each have a plain and an 02 Monthdzd
	 * cache act. The field for the second product-library form spells LIBRARY while the first
	 * spells LIBARY, but both acts spell Productlibrary.
	 */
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
	/**
	 * GetCacheInfo_Order001 keeps its digits as part of the act name; GetCacheInfo_Order_Multiple
	 * and GetCacheInfo_Order_SendinfoMultiple are separate.
	 */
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
	 * GetCacheInfoByType has no underscore after GetCacheInfo, so it is a separate act from the
	 * GetCacheInfo_ family.
	 */
	public final static String GETCHEINFOBYTYPE = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfoByType&";

	/**
	 * GetChaijieInfoByProductid relates by its stem to Save_HuishouChaijieProduct in
	 * SAVE_HUISHOUCHAIJIEPRODUCT.
	 */
	public final static String GETCHAIJIEINFOBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=GetChaijieInfoByProductid&";
	public final static String GETCHECTTHPRODUCTS = "account=PINDAN_MOBILE_CLIENT&act=Get_CheckThProducts&";
	public final static String GETCOMPANYINFOBYID = "account=PINDAN_MOBILE_CLIENT&act=GetCompanyInfoById&";
	public final static String GETCUSTOMERWLDZBYID = "account=PINDAN_MOBILE_CLIENT&act=getCustomerWldzByid&";
	public final static String GETCUSTOSMERCHANGEMONEYBYYWYID = "account=PINDAN_MOBILE_CLIENT&act=GetCustomerChangjiaMoneyByYwyid&";
	public final static String GETDEBT_BALANCEOFYWY = "account=PINDAN_MOBILE_CLIENT&act=GetDebt_balanceOfYwy&";
	public final static String GETDEVELOPERCOMPANY = "account=PINDAN_MOBILE_CLIENT&act=GetDeveloperCompany&";

	/**
	 * 报销类型
	 */
	public final static String GETEXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=Get_Expensetype&";
	/**
	 * The field ends in GUIGE, but the act is Get_Expensetypeguize; SAVEEXPENSETYPEGUIGE sends
	 * Save_Expensetypeguize likewise.
	 */
	public final static String GETEXPENSETYPEGUIGE = "account=PINDAN_MOBILE_CLIENT&act=Get_Expensetypeguize&";
	public final static String GETEXPENSETYPELOG = "account=PINDAN_MOBILE_CLIENT&act=Get_Expensetypelog&";
	public final static String GETEXPENSETYPEMONEY = "account=PINDAN_MOBILE_CLIENT&act=Get_ExpensetypeMoney&";
	public final static String GETEXPENTYPEUSERS = "account=PINDAN_MOBILE_CLIENT&act=Get_Expensetypeusers&";
	public final static String GET_EXPENSETYPEBYUSERID = "account=PINDAN_MOBILE_CLIENT&act=Get_ExpensetypeByuserid&";
	public final static String GET_EXPENSETYPELIST = "account=PINDAN_MOBILE_CLIENT&act=Get_ExpenseTypeList&";
	public final static String GET_EXPENSE_ZDCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Get_Expense_Zdcount&";
	public final static String GETUSERNAMEEXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=GetUserNameExpensetype&";

	/**
	 * The field reads KAOQIAN, while the act is GetKaoqinState.
	 */
	public final static String GETKAOQIANSTATE = "account=PINDAN_MOBILE_CLIENT&act=GetKaoqinState&";
	public final static String GETLASTBANKCARDFLOWING = "account=PINDAN_MOBILE_CLIENT&act=Get_LastBankCardFlowing&";
	public final static String GETMONEY_HUOKUANBYMONTHDZD_CUSTOMER = "account=PINDAN_MOBILE_CLIENT&act=GetMoney_huokuanByMonthdzd_customer&";
	public final static String GETMONEY_HUOKUANBYMONTHDZD_USER = "account=PINDAN_MOBILE_CLIENT&act=GetMoney_huokuanByMonthdzd_user&";
	public final static String GETMYXIAOSHOUWULIUTUIHUO = "account=PINDAN_MOBILE_CLIENT&act=Get_Myxiaoshouwuliutuihuo&";
	public final static String GETORDERALLMONEY_YWY = "account=PINDAN_MOBILE_CLIENT&act=GetOrderAllmoney_Ywy&";
	public final static String GETORDERHISTORY = "account=PINDAN_MOBILE_CLIENT&act=GetOrderHistory&";
	public final static String GETORERSTRINGWX = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderString_wx&";
	public final static String GETPRODUCTIDGUIZETYPE = "account=PINDAN_MOBILE_CLIENT&act=Get_ProductidGuizeType&";
	/**
	 * getRukuInfoByProductids takes the plural form; GET_RUKU_INFO_BY_PROID sends the singular
	 * getRukuInfoByProductid.
	 */
	public final static String GETRUKUINFOBYPRODUCTIDS = "account=PINDAN_MOBILE_CLIENT&act=getRukuInfoByProductids&";
	public final static String GETTIMESLOG = "account=PINDAN_MOBILE_CLIENT&act=GetTimesLog&";
	/**
	 * GETUSERBYUSERIDS sends GetUserNameMobileByUserids, while GET_USERBYUSERIDS, whose name
	 * differs only by an underscore, sends Get_UserByUserids. Picking the wrong one changes the
	 * action.
	 */
	public final static String GETUSERBYUSERIDS = "account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobileByUserids&";
	public final static String GETUSERJIEKUANMONEY = "account=PINDAN_MOBILE_CLIENT&act=Get_UserJiekuanMoney&";
	public final static String GETUSERMONEY_DZF = "account=PINDAN_MOBILE_CLIENT&act=GetUserMoney_dzf&";
	public final static String GETYWYCHANGJIAMONEY = "account=PINDAN_MOBILE_CLIENT&act=GetYwyChangjiaMoney&";
	public final static String GET_ALLCGDBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=GetAllCgdByProductid&";

	/**
	 * 银行卡
	 */
	public final static String GET_BANKCARDINOUT_ZDCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Get_bankcardinout_zdcount&";
	/**
	 * The bank card acts here share the Get_Bankcard_ stem with a lowercase c, while Save_BankCard
	 * and Find_BankCard use a capital C.
	 */
	public final static String GET_BANKCARD_EDITLOG = "account=PINDAN_MOBILE_CLIENT&act=Get_Bankcard_Editlog&";
	public final static String GET_BANKCARD_PANDIAN = "account=PINDAN_MOBILE_CLIENT&act=Get_Bankcard_Pandian&";
	public final static String GET_BANKCARD_PANDIAN_HISTORY = "account=PINDAN_MOBILE_CLIENT&act=Get_Bankcard_Pandian_History&";
	public final static String GET_BANKJINKUUSERS = "account=PINDAN_MOBILE_CLIENT&act=Get_BankjinkuUsers&";

	public final static String GET_BAOXIAO_HEAD = "account=PINDAN_MOBILE_CLIENT&act=Get_Baoxiao_head&";
	/**
	 * Same text as GETBOMLOGBYPRODUCTID, so both names send getBomlogByProductid.
	 */
	public final static String GET_BOMLOGBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=getBomlogByProductid&";
	/**
	 * Named BOM_SUM, but the act is getBomByComid; the per-product form is getBomByProductid in
	 * GET_PRODUCT_BOM_BYID.
	 */
	public final static String GET_BOM_SUM = "account=PINDAN_MOBILE_CLIENT&act=getBomByComid&";
	public final static String GET_CATEGORYIDSBYFHYID = "account=PINDAN_MOBILE_CLIENT&act=Get_CategoryidsByFhyid&";
	public final static String GET_CLIENT_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerByID&";
	public final static String GET_COMPANY_DEPART_ALL = "account=PINDAN_MOBILE_CLIENT&act=GetAllDepartmentAll&";
	public final static String GET_COMPANY_DEPART_LIST = "account=PINDAN_MOBILE_CLIENT&act=GetDepartment&";
	public final static String GET_CUXIAOGUIZEBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=Get_CuxiaoGuizeByProductid&";
	public final static String GET_DEBT_BALANCEBYYWYIDS = "account=PINDAN_MOBILE_CLIENT&act=Get_Debt_balanceByYwyids&";
	public final static String GET_DEBT_BALANCEBYYWYIDS03 = "account=PINDAN_MOBILE_CLIENT&act=Get_Debt_balanceByYwyids03&";
	public final static String GET_DEPARTMENT_THREE = "account=PINDAN_MOBILE_CLIENT&act=GetDepartmentThree&";
	public final static String GET_FAHUOINFO = "account=PINDAN_MOBILE_CLIENT&act=Get_FahuoInfo&";
	public final static String GET_FAHUOYUAN_REDPOINT = "account=PINDAN_MOBILE_CLIENT&act=Find_FaHuoYuanCount&";
	public final static String GET_FONEYOFYWY = "account=PINDAN_MOBILE_CLIENT&act=FindFmoneyOfYwy&";
	/**
	 * Get_Isablelingliao relates by stem to the lingliao workshop saves such as Save_sclingliao.
	 */
	public final static String GET_ISABLELINGLIAO = "account=PINDAN_MOBILE_CLIENT&act=Get_Isablelingliao&";
	public final static String GET_JINKU = "account=PINDAN_MOBILE_CLIENT&act=Get_Jinku&";
	public final static String GET_JINKU_DZD = "account=PINDAN_MOBILE_CLIENT&act=Get_Jinku_Dzd&";
	public final static String GET_KEHUORDERMONEYBYDATETIME = "account=PINDAN_MOBILE_CLIENT&act=Get_KehuOrderMoneyByDatetime&";
	public final static String GET_KEHUTUIHUOPRODUCTS = "account=PINDAN_MOBILE_CLIENT&act=Get_xiaoshouwuliutuihuoProducts&";
	public final static String GET_KHORDERMONEYBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Get_KehuOrderMoneyByCustomerid&";
	public final static String GET_KUAIJI_POINT = "account=PINDAN_MOBILE_CLIENT&act=Find_KuaiJiCount&";



    /** 登录相关 */

    // 请求短信验证码
    public static final String GET_SMS_CODE = "account=PINDAN_MOBILE_CLIENT&act=GetSmsCode&";
    // 获取重置密码用户
    public static final String GET_RESET_USER = "account=PINDAN_MOBILE_CLIENT&act=GetResetUser&";

    /**
     * GetTitleAndImg has no underscore after Get, unlike many neighbouring acts.
     */
    public static final String GET_TITLE_AND_IMG = "account=PINDAN_MOBILE_CLIENT&act=GetTitleAndImg&";


    /**
     * Get_Order_sendInfoByCustomerid uses a lowercase s, while GET_ORDERSENDINFOBYCUSTOMERIDS
     * sends Get_OrderSendinfoByCustomerids; the two differ in casing, underscores and plurality.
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
     * Find_WuLiaoByProductid is the material counterpart of Find_ProductByProductid in
     * GET_QUEHUO_PRODUCT_LIST above it.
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
     * Get_LogisticsdetailByLogisticsid and Get_logistics_bakByLogisticsid on the next line differ
     * in casing; the second pairs with Save_logistics_bakByLogisticsid.
     */
    public static final String GET_LOGISTICSDETAILBYLOGISTICESID = "account=PINDAN_MOBILE_CLIENT&act=Get_LogisticsdetailByLogisticsid&";
    public static final String GET_LOGISTICS_BAKBYLOGISTICSID = "account=PINDAN_MOBILE_CLIENT&act=Get_logistics_bakByLogisticsid&";
    public static final String GET_MY_EXPENSE = "account=PINDAN_MOBILE_CLIENT&act=FindExpense&";
    public static final String GET_MY_EXPENSE_LIST = "account=PINDAN_MOBILE_CLIENT&act=FindMyExpense&";
    public static final String GET_NEIQINSHENHE_POINT = "account=PINDAN_MOBILE_CLIENT&act=Find_XiaoShouNeiQinCount&";
    /**
     * Get_Count and Get_CountAll in GET_WORK_REDPOINT_INFO are separate acts.
     */
    public static final String GET_NOTICE_REDPOINT_INFO = "account=PINDAN_MOBILE_CLIENT&act=Get_Count&";
    /**
     * Named OFFICEWORD_LIST, the act is FindOrderNe; the detail and quehuo acts follow on the next
     * lines.
     */
    public static final String GET_OFFICEWORD_LIST = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&";
    public static final String GET_OFFICEWORK_INFO_HTTP = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeDetail&";
    public static final String GET_OFFICEWORK_QUEHUO = "account=PINDAN_MOBILE_CLIENT&act=FindQuehuo&";
    /**
     * Get_OrderByOrderids is separate from Find_OrderByOrderids in FIND_ORDERBYORDERIDS.
     */
    public static final String GET_ORDERBYORDERIDS = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderByOrderids&";
    public static final String GET_ORDERCHONGTU = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderChongtu&";
    public static final String GET_ORDERLOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderLogistics&";
    public static final String GET_ORDERLOGISTICSDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderLogisticsDetail&";
    /**
     * The pandian queries number their acts differently from their field names:
     * GET_PANKU_RECORD_BYID sends Find_PandianByProductid, GET_PANKU_RECORD_BYID_INFO sends
     * ...Productid2, GET_PANDIAN_DATA_BY_DATE sends ...Productid3 and GET_PANKU_RECORD_BYID2 sends
     * ...Productid4.
     */
    public static final String GET_PANDIAN_DATA_BYPROID = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByYueJiduNian&";
    public static final String GET_PANDIAN_DATA_BY_DATE = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid3&";
    public static final String GET_PANKU_RECORD_BYID = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid&";
    public static final String GET_PANKU_RECORD_BYID2 = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid4&";
    public static final String GET_PANKU_RECORD_BYID_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid2&";
    public static final String GET_POST_MY_LIST = "account=PINDAN_MOBILE_CLIENT&act=GetMyPost&";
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
    public static final String GET_PRODUCT_DETAILBYPRODUCTIDS02 = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_DetailByProductids02&";
    public static final String GET_PRODUCT_DETAILREPAIRBYCOLID = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_DetailRepairByColid&";
    public static final String GET_PRODUCT_FUWU = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_Fuwu&";
    public static final String GET_PRODUCT_LIBRARYDETAILBYPIDLID = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByPidLid&";
    /**
     * Same act as FIND_PRODUCT2, Find_Product2.
     */
    public static final String GET_PRODUCT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Find_Product2&";
    public static final String GET_PRODUCT_LIST_CAIGOU = "account=PINDAN_MOBILE_CLIENT&act=Find_Product3&";
    public static final String GET_PUBLIC_HOLIDAY = "account=PINDAN_MOBILE_CLIENT&act=GetPublicHoliday&";
    public static final String GET_REALCOUNTBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=Get_RealcountByProductid&";
    public static final String GET_REVIEW_CLIENT_SIGN_PEOPLE = "account=PINDAN_MOBILE_CLIENT&act=FindRecordByCustomid&";
    /**
     * Same act as FIND_RECORD_BY_OUTSIDE, FindRecordByOutSide.
     */
    public static final String GET_REVIEW_OUTSIDE_SIGN_PEOPLE = "account=PINDAN_MOBILE_CLIENT&act=FindRecordByOutSide&";
    public static final String GET_REVIEW_PANDIAN = "account=PINDAN_MOBILE_CLIENT&act=Get_Check_Pandian&";
    /**
     * The field name says PIZHUN and the act is Check_Pandian; GET_REVIEW_PANDIAN above sends
     * Get_Check_Pandian.
     */
    public static final String GET_REVIEW_PIZHUN = "account=PINDAN_MOBILE_CLIENT&act=Check_Pandian&";
    public static final String GET_REWARD_INFO = "account=PINDAN_MOBILE_CLIENT&act=GetBaseSetting&";
    public static final String GET_RUKU_INFO_BY_PROID = "account=PINDAN_MOBILE_CLIENT&act=getRukuInfoByProductid&";
    public static final String GET_SALEAREABYTYPE = "account=PINDAN_MOBILE_CLIENT&act=GetSaleareaByType&";
    /**
     * getSignByUserid and getSignByDay on the next line start with a lowercase g.
     */
    public static final String GET_SALEMAN_SIGN_LIST = "account=PINDAN_MOBILE_CLIENT&act=getSignByUserid&";
    public static final String GET_SALEMAN_SIGN_LIST_ByDay = "account=PINDAN_MOBILE_CLIENT&act=getSignByDay&";
    public static final String GET_SCKD_REDPOINT = "account=PINDAN_MOBILE_CLIENT&act=Find_ShengChanKaiDanCount&";
    public static final String GET_SDWLYSK = "account=PINDAN_MOBILE_CLIENT&act=Get_Sdwlysk&";
    public static final String GET_SENDINFO_ZDCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Get_Sendinfo_Zdcount&";
    public static final String GET_SETTING_TIME = "account=PINDAN_MOBILE_CLIENT&act=GetTimes&";
    public static final String GET_SHENGCHANKAIDAN_PRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductByComid&";
    public static final String GET_SHENGCHANRUKU_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=Get_ShengchanRuKu_Detail&";
    public static final String GET_SIGN_LOCATION_ALL = "account=PINDAN_MOBILE_CLIENT&act=Find_SignAddressAll&";
    /**
     * Find_kucunyujing and Find_kucunyujing2 on the next line are separate acts;
     * FIND_KUCUNYUJINGBYPRODUCTID sends Find_kucunyujingByProductid.
     */
    public static final String GET_STORE_ALERT = "account=PINDAN_MOBILE_CLIENT&act=Find_kucunyujing&";
    public static final String GET_STORE_ALERT2 = "account=PINDAN_MOBILE_CLIENT&act=Find_kucunyujing2&";
    /**
     * Named BY_XIAOQI, the act is Find_KucunByProductAndStartdate.
     */
    public static final String GET_STORE_BY_XIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Find_KucunByProductAndStartdate&";
    public static final String GET_STORE_CONDITION = "account=PINDAN_MOBILE_CLIENT&act=Find_yujingflag&";
    public static final String GET_STORE_WULIAO_TUIKU = "account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoTuiKuByKu&";
    public static final String GET_TEHNICS = "account=PINDAN_MOBILE_CLIENT&act=Get_Technics&";
    public static final String GET_TIAOXIU_FESTIVAL = "account=PINDAN_MOBILE_CLIENT&act=GetTiaoxiuHoliday&";
    public static final String GET_TIAOZHENG_XJYHZ = "account=PINDAN_MOBILE_CLIENT&act=Get_Tiaozheng_xjyhz&";
    public static final String GET_UNCONFIRM_USER = "account=PINDAN_MOBILE_CLIENT&act=GetUnUser&";
    public static final String GET_UPDATEDINGDAN = "account=PINDAN_MOBILE_CLIENT&act=Get_UpdateDingdan&";
    public static final String GET_USERBYID = "account=PINDAN_MOBILE_CLIENT&act=GetUserById&";
    /**
     * Get_UserByUserids; see GETUSERBYUSERIDS, whose name differs only by an underscore and whose
     * act is GetUserNameMobileByUserids.
     */
    public static final String GET_USERBYUSERIDS = "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&";
    public static final String GET_USERFAKUANMONEY = "account=PINDAN_MOBILE_CLIENT&act=Get_UserFakuanMoney&";
    public static final String GET_USERJIANGLIMONEY = "account=PINDAN_MOBILE_CLIENT&act=Get_UserJiangliMoney&";
    public static final String GET_USERJIEKUANLOG = "account=PINDAN_MOBILE_CLIENT&act=Get_UserJiekuanLog&";

    // Query-string prefixes for the mobile client API actions, plus the picture base URL
    // and the MD5 signing key suffix.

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

    /**
     * Named BYTYPE, the act is the plain GetUser.
     */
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

    /**
     * GetZhoumoHoliday pairs with SaveZhoumoHoliday in SAVE_WEEKEND_FESTIVAL;
     * SaveZhoumoBuxiuHoliday is a separate act.
     */
    public static final String GET_WEEKEND_FESTIVAL = "account=PINDAN_MOBILE_CLIENT&act=GetZhoumoHoliday&";

    /**
     * 卫生评分明细
     */
    public static final String GET_WEISHENGSRORES_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=Get_WeishengScoresDetail&";

    /**
     * 查询所有卫生罚款
     */
    public static final String GET_WEISHENG_ALLFINE = "account=PINDAN_MOBILE_CLIENT&act=Get_Weisheng_AllFine&";
    /**
     * Get_Weisheng_Fine is separate from Get_Weisheng_AllFine above; Save_Weisheng_Fine is the
     * save act.
     */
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
    /**
     * The suffixes run against the names: WULIAO_HAVE sends FindWuLiaoByCJZR2 and WULIAO_HAVENO on
     * the next line sends FindWuLiaoByCJZR.
     */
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

    /**
     * Get_XianFaType and Get_XianFa_quehuo share the XianFa stem with Get_XianFa, Save_XianFa and
     * Save_XianFa_New.
     */
    public static final String GET_XIANFATYPE = "account=PINDAN_MOBILE_CLIENT&act=Get_XianFaType&";

    public static final String GET_XIANFA_QUEHUO = "account=PINDAN_MOBILE_CLIENT&act=Get_XianFa_quehuo&";
    /**
     * 销售物流退货
     */
    public static final String GET_XIAOSHOUWULIUTUIHUO = "account=PINDAN_MOBILE_CLIENT&act=Get_xiaoshouwuliutuihuo&";

    /**
     * GetYearHoliday pairs by stem with the holiday acts; saving the rule uses SaveUserYear in
     * SAVE_YEAR_HOLIDAY_RULE.
     */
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
    /**
     * Get_YwyOrderMoneyByDatetime sits next to the getYWY record acts, which start with a
     * lowercase g and capitalize YWY.
     */
    public static final String GET_YWYORDERMONEYBYDATETIME = "account=PINDAN_MOBILE_CLIENT&act=Get_YwyOrderMoneyByDatetime&";

    /**
     * 按天获取业务员记录
     */
    public static final String GET_YWYRECORDBYDAY = "account=PINDAN_MOBILE_CLIENT&act=getYWYRecordByDay&";

    /**
     * 获取全部银行卡流水
     */
    public static final String GET__BANK_LIUSHUI_ALL = "account=PINDAN_MOBILE_CLIENT&act=Get_BankCardFlowingAll&";

    /**
     * GysYingfukuan_Pzfk has no underscore after Gys; the other Pzfk acts are
     * UserBaoxiaoxianfuyunfei_Pzfk, Yuejieyunfei_Pzfk and Xiaojinku_Pzfk.
     */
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
    /**
     * The BIQOZHUN fields map to weisheng_biaozhun acts for add, delete, edit and get; the next
     * line adds scores with Add_weisheng_scores.
     */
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
    /**
     * The zu group has Add_, Del_, Edit_ and Get_weisheng_zu acts; member handling uses
     * Save_Hweisheng_zuUser and Get_Hweisheng_zuUser, which carry an extra H.
     */
    public static final String HEALTH_FENZU_ADD = "account=PINDAN_MOBILE_CLIENT&act=Add_weisheng_zu&";

    /**
     * 为分组添加人
     */
    public static final String HEALTH_FENZU_ADD_PEOPLE = "account=PINDAN_MOBILE_CLIENT&act=Save_Hweisheng_zuUser&";
    /**
     * Del_weisheng_zu; the H-prefixed Del_Hweisheng_quyu is an unrelated act.
     */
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
    /**
     * Score queries differ by key and period: ByZid here, YueScoresByZid and ZhouScoresByZid for
     * month and week, and ByYDatetime or ByZDatetime for a day within them.
     */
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
    /**
     * Region acts mix forms: Save_Hweisheng_zuquyu, Edit_Hweisheng_quyu and Del_Hweisheng_quyu
     * carry an H, while Del_weisheng_quyu and Get_weisheng_quyu do not. Del_Hweisheng_quyu and
     * Del_weisheng_quyu are two separate acts.
     */
    public static final String HEALTH_QUYU_ADD = "account=PINDAN_MOBILE_CLIENT&act=Save_Hweisheng_zuquyu&";

    /**
     * 删除分组区域
     */
    public static final String HEALTH_QUYU_CLEAR_BANGDING = "account=PINDAN_MOBILE_CLIENT&act=Del_Hweisheng_quyu&";
    /**
     * Del_weisheng_quyu, without the H; see HEALTH_QUYU_CLEAR_BANGDING for Del_Hweisheng_quyu.
     */
    public static final String HEALTH_QUYU_DELETE = "account=PINDAN_MOBILE_CLIENT&act=Del_weisheng_quyu&";
    public static final String HEALTH_QUYU_EDIT = "account=PINDAN_MOBILE_CLIENT&act=Edit_Hweisheng_quyu&";
    public static final String HEALTH_QUYU_GET_LIST = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_quyu&";

    /**
     * 获取分组区域列表
     */
    public static final String HEALTH_QUYU_GET_LIST_BY_CHECK = "account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_ZuQuyuList&";
    /**
     * These score queries key on Qyid with Datetime, Bzid with Datetime, Datetime alone and today
     * by Bzid; the reply act Save_weisheng_reply pairs with Delete_weisheng_reply.
     */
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
    /**
     * Named HIDE_COMPANY, the act is Hide_UserByMobile.
     */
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
    /**
     * Huishou_yidu is another of the _yidu read-marking acts.
     */
    public static final String HUISHOU_HAVE_READ = "account=PINDAN_MOBILE_CLIENT&act=Huishou_yidu&";

    /**
     * 进入界面时按用户添加记录
     */
    public static final String IS_SKIM_HISTORY_TABLE = "account=PINDAN_MOBILE_CLIENT&act=AddDataByUserid&";
    /**
     * get_autopandian is written in lower case after get_.
     */
    public static final String KCMX_CHECK_REVIEW = "account=PINDAN_MOBILE_CLIENT&act=get_autopandian&";

    /**
     * 添加财务目录
     */
    public static final String KUAIJI_TABLE_ADD_MEAU = "account=PINDAN_MOBILE_CLIENT&act=Add_CwMemo&";
    /**
     * 修改别名
     */
    public static final String KUAIJI_TABLE_CHANGE_BIEMING = "account=PINDAN_MOBILE_CLIENT&act=Update_CwMemo&";

    /**
     * Delete_CwMemo pairs with Add_CwMemo, Update_CwMemo and Find_CwMemo.
     */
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

    /**
     * MailDzdMx pairs with the query FindDzdMx in FIND_DZD_MX.
     */
    public static final String MAIL_DZD_MX = "account=PINDAN_MOBILE_CLIENT&act=MailDzdMx&";
    /**
     * Unlike the action prefixes, this starts with an ampersand and does not end with one, so it
     * fits after a final parameter value. Placed straight after an action prefix, whose own
     * trailing ampersand it would meet, it produces a doubled &&.
     */
    public static final String MD5_KEY = "&key=YOUR_MD5_KEY";

    /**
     * 判断所填手机号是否已经注册
     */
    public static final String MOBILE_IS_REGIST = "account=PINDAN_MOBILE_CLIENT&act=IsRegistByMobile&";

    /**
     * 缺货转生产单
     */
    public static final String MOVE_CAIGOU_CHENGPINQUEHUO_TO_SCKD = "account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToSc&";
    /**
     * Change_YujingToSc pairs with Change_QuehuoToSc above it.
     */
    public static final String MOVE_CAIGOU_CHENGPINYUJING_TO_SCKD = "account=PINDAN_MOBILE_CLIENT&act=Change_YujingToSc&";

    /**
     * 缺货转采购单
     */
    public static final String MOVE_QUEHUO_TO_CAIGOU = "account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToCg&";
    /**
     * Named YOUXIAN, the act is Change_QuehuoToCg2, a numbered variant of Change_QuehuoToCg.
     */
    public static final String MOVE_YOUXIAN_TO_CAIGOU = "account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToCg2&";

    /**
     * 考勤检查
     */
    public static final String OFFICEWORK_HAVE_SEND = "account=PINDAN_MOBILE_CLIENT&act=CTake_Check2&";

    /**
     * Same act as CHANGE_WORK_READ, Order_yidu.
     */
    public static final String ORDER_YIDU = "account=PINDAN_MOBILE_CLIENT&act=Order_yidu&";

    /**
     * 按产品获取效期库存
     */
    public static final String PANDIAN_CHECK_KUCUN = "account=PINDAN_MOBILE_CLIENT&act=Get_OrderXiaoqiByProductid&";

    /**
     * 修改效期库存
     */
    public static final String PANDIAN_CHECK_KUCUN_UPDATE = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderXiaoQi&";
    /**
     * Find_youxiaoqi2 is separate from Find_youxiaoqi.
     */
    public static final String PANDIAN_REALCOUNT = "account=PINDAN_MOBILE_CLIENT&act=Find_youxiaoqi2&";
    /**
     * Named POST_RECORD, the act is Save_systemLog with a lowercase s.
     */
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
    /**
     * Regist pairs with IsRegistByMobile in MOBILE_IS_REGIST.
     */
    public static final String REGIST = "account=PINDAN_MOBILE_CLIENT&act=Regist&";

    /**
     * Repair_Product_detailByIds and Repair_Product_detailByOrderid use a lowercase d, unlike
     * Get_Product_DetailRepairByColid.
     */
    public static final String REPAIR_PRODUCT_DETAILBYIDS = "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByIds&";
    public static final String REPAIR_PRODUCT_DETAILBYORDERID = "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByOrderid&";
    public static final String REPLY_ZFTZ_CHEXIAOSHENHE = "account=PINDAN_MOBILE_CLIENT&act=Reply_zftz_chexiaoshenhe&";
    /**
     * ResetUserName_New is separate from ResetUserName and ResetSingleUserName.
     */
    public static final String RESETUSERNAME_NEW = "account=PINDAN_MOBILE_CLIENT&act=ResetUserName_New&";
    /**
     * 获取待审核客户
     */
    public static final String REVIEW_CLIENT = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerDsh&";
    /**
     * Same act as DELETE_CLIENT_LIST, Delete_Customer. The audit act on the next line is
     * Custom_audit, spelled Custom.
     */
    public static final String REVIEW_CLIENT_DELETE = "account=PINDAN_MOBILE_CLIENT&act=Delete_Customer&";
    public static final String REVIEW_CLIENT_TONGGUOORBOHUI = "account=PINDAN_MOBILE_CLIENT&act=Custom_audit&";
    /**
     * 获取待审核外勤
     */
    public static final String REVIEW_OUTSIDE = "account=PINDAN_MOBILE_CLIENT&act=Find_OutSideDsh&";
    /**
     * OutSide_no and OutSide_yes reject and approve; the other outside acts use DeleteOutSide and
     * UpdateOutSideName.
     */
    public static final String REVIEW_OUTSIDE_BOHUI = "account=PINDAN_MOBILE_CLIENT&act=OutSide_no&";
    /**
     * Same act as DELETE_OUTSIDE, DeleteOutSide.
     */
    public static final String REVIEW_OUTSIDE_DELETE = "account=PINDAN_MOBILE_CLIENT&act=DeleteOutSide&";
    /**
     * Same act as UPDATE_OUTSIDE_NAME, UpdateOutSideName.
     */
    public static final String REVIEW_OUTSIDE_EDITNAME = "account=PINDAN_MOBILE_CLIENT&act=UpdateOutSideName&";
    public static final String REVIEW_OUTSIDE_TONGGUO = "account=PINDAN_MOBILE_CLIENT&act=OutSide_yes&";
    /**
     * SaveSignAdviseReply; the field name omits SIGN.
     */
    public static final String SAVEADVISEREPLY = "account=PINDAN_MOBILE_CLIENT&act=SaveSignAdviseReply&";

    /**
     * 保存报销银行卡收款
     */
    public static final String SAVEBAOXIAOBANKCARDRECEIVE = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Baoxiao&";
    /**
     * 保存收货信息
     */
    public static final String SAVECOMSHOUHUOINFO = "account=PINDAN_MOBILE_CLIENT&act=Save_ComShouhuoInfo&";

    /**
     * Save_Expensetype pairs with Get_Expensetype, Del_Expensetype and Hide_Expensetype.
     */
    public static final String SAVEEXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=Save_Expensetype&";
    /**
     * 保存报销规则
     */
    public static final String SAVEEXPENSETYPEGUIGE = "account=PINDAN_MOBILE_CLIENT&act=Save_Expensetypeguize&";
    /**
     * 添加报销项目批准人
     */
    public static final String SAVEEXPENSETYPEUSERS = "account=PINDAN_MOBILE_CLIENT&act=Save_Expensetypeusers&";
    /**
     * Save_Isautochuku has no matching Get act in this class.
     */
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

    /**
     * Holds only scheme, host and port, with no path, question mark or trailing slash, so a
     * relative picture path must start with a slash; PIC_URL + "/a.jpg" gives the host and port
     * followed by /a.jpg. Unlike BASE_URL it names no handler and takes no action prefix.
     */
    public static final String PIC_URL = "http://203.0.113.35:6013";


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
	 * Save_order_reply_New is distinct from Save_order_reply, which SAVE_ORDER_REPLY and
	 * SAVE_WORK_REPLY both send.
	 */
	public static final String SAVE_ORDER_REPLY_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&";
	// 欠款回复
	public static final String SAVE_HUIKUANCUISHOU_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_Huikuancuishou_Reply&";
	// 订单派送回复
	public static final String SAVE_ORDERSENDINFO_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_Ordersendinfo_Reply&";
	/**
	 * Save_Reply pairs with Delete_Reply in DELETE_CONTENT_REPLY.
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
	/**
	 * Save_Check_Shenhe sits in the Save_Check family with Save_CheckConfig, Save_Check_Hasread
	 * and Save_check_reply, whose casing varies.
	 */
	public static final String SAVE_CHECK_SHENHE = "account=PINDAN_MOBILE_CLIENT&act=Save_Check_Shenhe&";
	/**
	 * Named PERCENT_OR_TICHENG, the act is Save_percent; the type list comes from Get_percenttype.
	 */
	public static final String SAVE_PERCENT_OR_TICHENG = "account=PINDAN_MOBILE_CLIENT&act=Save_percent&";
	// 库存录入
	public static final String SAVE_PANDIAN4 = "account=PINDAN_MOBILE_CLIENT&act=Save_pandian4&";
	/**
	 * Save_CompanyStateInfo pairs with Get_CompanyStateInfo.
	 */
	public static final String SAVE_COMPANYSTATEINFO = "account=PINDAN_MOBILE_CLIENT&act=Save_CompanyStateInfo&";
	public static final String SAVE_COMPANY_CIRCLE = "account=PINDAN_MOBILE_CLIENT&act=SaveSignCircle&";
	public static final String SAVE_COMPANY_CIRCLE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=SaveSignCReply&";
	// 表情 库
	public static final String SAVE_EMOJI = "account=PINDAN_MOBILE_CLIENT&act=SaveEmoji&";
	// 新建公告
	public static final String SAVE_NOTICE = "account=PINDAN_MOBILE_CLIENT&act=Save_Content&";
	/**
	 * Save_YiShouDaoKuan differs from Save_YiDaKuan in SAVE_YIDAKUAN.
	 */
	public static final String SAVE_OFFICEWORK_YISHOUDAOKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_YiShouDaoKuan&";
	public static final String SAVE_PRODUCTCUXIAOGUIZEBYID = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductCuxiaoGuizeById&";
	public static final String SAVE_PRODUCTCUXIAOGUIZE = "account=PINDAN_MOBILE_CLIENT&act=Save_ProductidCuxiaoGuize&";
	// 退货退货
	public static final String SAVE_ORDERTUIHUOTUIHUO = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderTuihuoTihuo&";
	/**
	 * Save_Order_cxrk, Save_OrderYuandantuihuoJiaoku, Save_OrderXswlth and Save_Tongguo are
	 * separate acts; Save_Tongguo_New is another.
	 */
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
	 * save_expense_noprint begins with a lowercase s, like save_bankcardinout_noprint and
	 * save_printlog_expense.
	 */
	public static final String SAVE_EXPENSE_NOPRINT = "account=PINDAN_MOBILE_CLIENT&act=save_expense_noprint&";
	// 保存返利记录
	public static final String SAVE_ORDERFANLIDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderFanliDetail&";
	public static final String SAVE_FUWU_SHENHE = "account=PINDAN_MOBILE_CLIENT&act=Save_Fuwu_Shenhe&";
	/**
	 * Save_OrderThrz pairs with Get_OrderThrz.
	 */
	public static final String SAVE_ORDERTHRZ = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderThrz&";
	public static final String SAVE_LEADERUSERID = "account=PINDAN_MOBILE_CLIENT&act=Save_Leaderuserid&";
	public static final String SAVE_EXPENSETYPEBYUSERID = "account=PINDAN_MOBILE_CLIENT&act=Save_ExpensetypeByuserid&";
	// 客户拜访
	public static final String SAVE_CUSTOMERINFO = "account=PINDAN_MOBILE_CLIENT&act=Save_CustomerInfo&";
	public static final String SAVE_MOBILEROLE = "account=PINDAN_MOBILE_CLIENT&act=Save_MobileRole&";
	public static final String SAVE_LOGISTICS_BAKBYLOGISTICSID = "account=PINDAN_MOBILE_CLIENT&act=Save_logistics_bakByLogisticsid&";
	public static final String SAVE_OPENWIFIAUTOPRINT = "account=PINDAN_MOBILE_CLIENT&act=Save_OpenWifiAutoprint&";
	/**
	 * Save_OrderLost and Save_Order02 are separate from Save_Order, Save_Order_New and
	 * Save_Order_Xiugai.
	 */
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

	/**
	 * Save_Error and Save_Inventory; the second pairs with Find_Inventory.
	 */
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
	/**
	 * Save_Jijiangongzi is separate from Update_ProductJijiangongzi.
	 */
	public static final String SAVE_JIJIANGONGZI = "account=PINDAN_MOBILE_CLIENT&act=Save_Jijiangongzi&";
	// 趋势年度收益
	public static final String SAVE_JIBENMEIGUSHOUYI = "account=PINDAN_MOBILE_CLIENT&act=Save_Jibenmeigushouyi&";
	// 保存员工信息
	public static final String SAVE_GUISHU = "account=PINDAN_MOBILE_CLIENT&act=Save_Guishu&";

	// 回收待领
	public static final String SAVE_HUISHOUDAILINGPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Save_HuishouDailingProduct&";
	// 待领
	public static final String SAVE_ORDERHUISHOUTODAILING = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderHuishouToDailing&";
	/**
	 * Save_BhToOrder is also the act of SAVE_QUEHUO_HAVEPRODUCT, so both names build the same
	 * request.
	 */
	public static final String SAVE_BHTOORDER = "account=PINDAN_MOBILE_CLIENT&act=Save_BhToOrder&";
	// 回收拆解
	public static final String SAVE_HUISHOUCHAIJIEPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Save_HuishouChaijieProduct&";
	/**
	 * Save_OrderRukuByOrder; the related Save_RukuToOrder belongs to QUEHUO_KEBU_SAVE.
	 */
	public static final String SAVE_ORDERRUKUBYORDER = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderRukuByOrder&";
	public static final String SAVE_FAKUANMONEY = "account=PINDAN_MOBILE_CLIENT&act=Save_fakuanmoney&";
	public static final String SAVE_GONGYINGSHANG = "account=PINDAN_MOBILE_CLIENT&act=Save_Gys&";
	public static final String SAVE_CAIGOU = "account=PINDAN_MOBILE_CLIENT&act=Save_cgd&";
	public static final String SAVE_CUSTOMER_HUIKUANCUISHOU = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer_Huikuancuishou&";
	public static final String SAVE_HUIKUANCUISHOU_CHEXIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_Huikuancuishou_Chexiao&";
	// 欠款备注
	public static final String SAVE_CUSTOMER_TEMCONTENT = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer_TemContent&";
	/**
	 * Save_Customer_Tem pairs with Get_Customer_Tem and Hide_Customer_Tem.
	 */
	public static final String SAVE_CLIENT_TEM = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer_Tem&";
	public static final String SAVE_CLIENT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer&";
	public static final String SAVE_CUSTOMER_CARRTFEETYPE = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer_Carrtfeetype&";
	public static final String SAVESPLCSHENHETYPE = "account=PINDAN_MOBILE_CLIENT&act=SaveSplcShenhetype&";
	public static final String SAVE_BANKJINKUUSERS = "account=PINDAN_MOBILE_CLIENT&act=Save_BankjinkuUsers&";
	public static final String SAVE_BANKJINKUSHANGXIAN = "account=PINDAN_MOBILE_CLIENT&act=Save_Bankjinkushangxian&";
	public static final String SAVE_JINKU = "account=PINDAN_MOBILE_CLIENT&act=Save_Jinku&";
	/**
	 * Save_FinanceReceipt and Save_OnceFinanceReceipt on the next line are separate acts.
	 */
	public static final String SAVE_FINANCE_RECEIPT = "account=PINDAN_MOBILE_CLIENT&act=Save_FinanceReceipt&";
	public static final String SAVE_ONCEFINANCE_RECEIPT = "account=PINDAN_MOBILE_CLIENT&act=Save_OnceFinanceReceipt&";
	/**
	 * Save_PandianByKucunHedui is one of several pandian saves, alongside Save_pandian,
	 * Save_pandian2, Save_pandian3, Save_pandian4 and Save_PandianW.
	 */
	public static final String SAVE_PANDIAN_REVIEW = "account=PINDAN_MOBILE_CLIENT&act=Save_PandianByKucunHedui&";
	/**
	 * Sends Save_pandian3.
	 */
	public static final String SAVE_PANDIAN_CHENGPIN_FUKUCUN = "account=PINDAN_MOBILE_CLIENT&act=Save_pandian3&";
	public static final String SAVE_PAYPRICEYIFU = "account=PINDAN_MOBILE_CLIENT&act=Save_Paypriceyifu&";
	// 费用回复
	public static final String SAVE_MY_EXPENSE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_expense_reply&";
	/**
	 * save_bankcardinout_noprint uses lower case throughout its first word.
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
	/**
	 * Save_OrderCarryfee and Save_OrderCarryfeetypedetail are separate from
	 * Save_Customer_Carrtfeetype, which spells Carrt.
	 */
	public static final String SAVE_ORDERCARRYFEE = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderCarryfee&";
	public static final String SAVE_ORDERCARRYFEETYPEDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderCarryfeetypedetail&";

	/**
	 * Save_BankCardReceive_ suffixes name separate acts: Fahuoysk here and Baoxiao, YuejieYingfu,
	 * GysYingfu, Fakuan, Jiekuan, Jinku, Ticheng, Xianfu and Zitikuan elsewhere.
	 * Save_BankCardReceiveBydetail and Save_BankCardReceiveByKh attach their suffix without an
	 * underscore.
	 */
	public static final String SAVE_BANKCARD_RECEIVE_FAHUOYSK = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Fahuoysk&";

	public static final String SAVETUIKUBYPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Save_TuikuByProduct&";
	public static final String SAVEYWYFMONEYBYID = "account=PINDAN_MOBILE_CLIENT&act=Save_YwyfmoneyByid&";
	public static final String SAVEZHOUMOBUXIUHOLIDAY = "account=PINDAN_MOBILE_CLIENT&act=SaveZhoumoBuxiuHoliday&";
	public static final String SAVEZITISHOUKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_ZitiShoukuan&";
	/**
	 * Save_BankCardFlowing and Update_BankCardFlowing on the next line pair with
	 * Get_BankCardFlowing in GET_ADD_BANK_LIUSHUI; that GET field has ADD in its name but a Get
	 * act.
	 */
	public static final String SAVE_ADD_BANK_LIUSHUI = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardFlowing&";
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
	/**
	 * Save_BankCardPay, Save_BankCardReceive and Save_BankCardTransfer are the plain forms of
	 * these bank card acts.
	 */
	public static final String SAVE_BANKCARD_PAY = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardPay&";
	public static final String SAVE_BANKCARD_RECEIVE = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive&";
	public static final String SAVE_BANKCARD_TRANSFER = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardTransfer&";
	/**
	 * Named BDYHZ, the act is Save_BankCardTransferByFlowid.
	 */
	public static final String SAVE_BANKCARD_TRANSFER_BDYHZ = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardTransferByFlowid&";
	public static final String SAVE_BANKCARD_XIANJIN = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCard_xianjin&";
	public static final String SAVE_BANKCARD_ZITIKKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceive_Zitikuan&";
	public static final String SAVE_BANK_CARD = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCard&";
	public static final String SAVE_CANGGUAN_RUKU = "account=PINDAN_MOBILE_CLIENT&act=Save_CgdRuKu&";
	/**
	 * Despite the SAVE prefix, this sends the query act Find_InventoryByProductid.
	 */
	public static final String SAVE_CANGGUAN_RUKU_PRO_BAOZHIQI = "account=PINDAN_MOBILE_CLIENT&act=Find_InventoryByProductid&";
	/**
	 * Also a query, Find_XiaoQiByCustomidAndProductid, the same act as
	 * findXiaoQiByCustomidAndProductid.
	 */
	public static final String SAVE_CANGGUAN_RUKU_PRO_XIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Find_XiaoQiByCustomidAndProductid&";
	public static final String SAVE_CANGGUAN_RUKU_TUIKU = "account=PINDAN_MOBILE_CLIENT&act=Save_TuiKuRuKu&";
	public static final String SAVE_CGD_RUKU_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_cgd_ruku_new&";
	public static final String SAVE_CGD_RUKU_ZJ_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_cgd_ruku_zj_new&";
	/**
	 * BankCard_PanDian differs from Save_Bankcard_Pandian in SAVE_BANKCARD_PANDIAN in verb, casing
	 * and underscore.
	 */
	public static final String SAVE_CHUNA_RIJIZHANG = "account=PINDAN_MOBILE_CLIENT&act=BankCard_PanDian&";
	/**
	 * Named CLIENT_YINGSHOU, the act is Save_BankCardReceiveByKh.
	 */
	public static final String SAVE_CLIENT_YINGSHOU = "account=PINDAN_MOBILE_CLIENT&act=Save_BankCardReceiveByKh&";
	public static final String SAVE_COMPANY_WARN = "account=PINDAN_MOBILE_CLIENT&act=Save_SignBBS&";
	public static final String SAVE_CUSTOMER_WLDZ = "account=PINDAN_MOBILE_CLIENT&act=Save_Customer_wldz&";
	public static final String SAVE_EMAIL = "account=PINDAN_MOBILE_CLIENT&act=AddMailaddress&";
	public static final String SAVE_FAHUOINFO = "account=PINDAN_MOBILE_CLIENT&act=Save_FahuoInfo&";
	/**
	 * UpdatePwdBySmsCode pairs by name with GetSmsCode in GET_SMS_CODE; UpdatePwd on
	 * SAVE_NEW_PASSWORD has no SmsCode suffix.
	 */
	public static final String SAVE_FORGET_NEW_PASSWORD = "account=PINDAN_MOBILE_CLIENT&act=UpdatePwdBySmsCode&";
	public static final String SAVE_KCPD_PANDIAN_WKC = "account=PINDAN_MOBILE_CLIENT&act=Save_PandianW&";
	public static final String SAVE_MY_EXPENSE_DETAIL = "account=PINDAN_MOBILE_CLIENT&act=SaveExpenseDetail&";
	public static final String SAVE_NEW_PASSWORD = "account=PINDAN_MOBILE_CLIENT&act=UpdatePwd&";
	/**
	 * Sends Save_XianFa, the same act as SAVE_XIANFA.
	 */
	public static final String SAVE_OFFICE_XIANFA = "account=PINDAN_MOBILE_CLIENT&act=Save_XianFa&";
	public static final String SAVE_ORDERAGENCYPRICE = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice&";
	public static final String SAVE_ORDERAGENCYPRICE_FHY = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_fhy&";
	public static final String SAVE_ORDERAGENCYPRICE_XSNQ = "account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_xsnq&";
	public static final String SAVE_PANDIAN = "account=PINDAN_MOBILE_CLIENT&act=Save_pandian&";
	public static final String SAVE_PANDIANKUCUN = "account=PINDAN_MOBILE_CLIENT&act=Save_pandiankucun&";
	/**
	 * Save_pandiankucun_New is separate from Save_pandiankucun on the line above.
	 */
	public static final String SAVE_PANDIANKUCUN_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_pandiankucun_New&";

    /*
    * Public string constants, each a request prefix for one server action.
    */


	public static final String SAVE_PURCAHSE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_cgd_reply&";
	/**
	 * Save_cgdyujing_reply and Save_cgdquehuo_reply on the next line pair with the Delete_ reply
	 * acts of the same stems.
	 */
	public static final String SAVE_YUJING_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_cgdyujing_reply&";
	public static final String SAVE_QUEHUO_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_cgdquehuo_reply&";
	public static final String SAVE_REPORT_COMMENT = "account=PINDAN_MOBILE_CLIENT&act=Save_daily_reply&";
	public static final String SAVE_REPLY_ZFTZ = "account=PINDAN_MOBILE_CLIENT&act=Save_Reply_zftz&";
	public static final String SAVE_TIAOZHENG_XJYHZ_CHEXIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_Tiaozheng_xjyhz_chexiao&";
	public static final String SAVE_QKYUJING = "account=PINDAN_MOBILE_CLIENT&act=Save_QkYujing&";
	public static final String SAVE_TIAOXIU_FESTIVAL = "account=PINDAN_MOBILE_CLIENT&act=SaveTiaoxiuHoliday&";
	public static final String SAVE_WEEKEND_FESTIVAL = "account=PINDAN_MOBILE_CLIENT&act=SaveZhoumoHoliday&";
	public static final String SAVE_PUBLIC_HOLIDAY = "account=PINDAN_MOBILE_CLIENT&act=SavePublicHoliday&";
	/**
	 * Update_ProductGuige is separate from Update_ProductUnit3, which
	 * BOM_MANAGER_JIJIANGOGNZI_CHANGE_GUIGE sends.
	 */
	public static final String UPDATE_PRODUCTGUIGE = "account=PINDAN_MOBILE_CLIENT&act=Update_ProductGuige&";

	/**
	 * Same act as SAVE_BHTOORDER, Save_BhToOrder.
	 */
	public static final String SAVE_QUEHUO_HAVEPRODUCT = "account=PINDAN_MOBILE_CLIENT&act=Save_BhToOrder&";

	public static final String SAVE_QUEHUO_HAVEPRODUCT2 = "account=PINDAN_MOBILE_CLIENT&act=Save_BhToOrder2&";

	/**
	 * Update_OrderToZiti is a separate act from Save_ZitiShoukuan and
	 * Save_BankCardReceive_Zitikuan.
	 */
	public static final String UPDATE_ORDERTOZITI = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderToZiti&";
	public static final String SAVE_PURCAHSE_INTO_STORE = "account=PINDAN_MOBILE_CLIENT&act=Save_cgd_ruku&";

	/**
	 * Save_WuLiaoTuiKu_ruku, like Save_cgd_ruku above it, ends in a lowercase ruku, while
	 * Save_CgdRuKu and Save_TuiKuRuKu use RuKu.
	 */
	public static final String SAVE_PURCAHSE_INTO_STORE_WLTK = "account=PINDAN_MOBILE_CLIENT&act=Save_WuLiaoTuiKu_ruku&";

	public static final String SAVE_STORE_WULIAO_CHUKU = "account=PINDAN_MOBILE_CLIENT&act=Save_WuLiaoChuKu&";

	/**
	 * Workshop acts mix forms: Save_sclingliao, WuLiao_TuiKu, Save_DLingLiaoYiLingLiao and its 2
	 * variant, LingLiao_yidu, Cgd_JiaoKuBySC, Save_SCshengchan and Save_zhuijialingliao.
	 */
	public static final String SAVE_WORKSHOP_LINGLIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_sclingliao&";
	public static final String SAVE_WORKSHOP_LINGLIAO_TUIKU = "account=PINDAN_MOBILE_CLIENT&act=WuLiao_TuiKu&";
	public static final String SAVE_WORKSHOP_LINGLIAO_HAVE_LINGLIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_DLingLiaoYiLingLiao&";
	/**
	 * Named AUTO, the act is Save_DLingLiaoYiLingLiao2.
	 */
	public static final String WORKSHOP_LINGLIAO_AUTO = "account=PINDAN_MOBILE_CLIENT&act=Save_DLingLiaoYiLingLiao2&";
	public static final String WORKSHOP_HAVE_READ = "account=PINDAN_MOBILE_CLIENT&act=LingLiao_yidu&";
	public static final String SAVE_WORKSHOP_JIAOKU = "account=PINDAN_MOBILE_CLIENT&act=Cgd_JiaoKuBySC&";
	public static final String SAVE_WORKSHOP_SHENGCHAN = "account=PINDAN_MOBILE_CLIENT&act=Save_SCshengchan&";
	public static final String SAVE_ZUIJIALINGLIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_zhuijialingliao&";

	/**
	 * SignIn and SignIn2 in SAVE_SALEMAN_SIGN_IN are separate acts.
	 */
	public static final String SIGN = "account=PINDAN_MOBILE_CLIENT&act=SignIn&";
	public static final String UPDATEORDERLOGISTICS = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderLogistics&";
	/**
	 * Named UPDATE_APP, the act is UpdateClient.
	 */
	public static final String UPDATE_APP = "account=PINDAN_MOBILE_CLIENT&act=UpdateClient&";
	public static final String SETTING_COMPANY_OFFICER = "account=PINDAN_MOBILE_CLIENT&act=SetCompanyHeadUser&";
	public static final String SETTING_NODEPART_STAFF = "account=PINDAN_MOBILE_CLIENT&act=SetDepart&";
	public static final String UPDATE_OUTSIDE_NAME = "account=PINDAN_MOBILE_CLIENT&act=UpdateOutSideName&";
	public static final String UPDATEMOBILEBYSMSCODE = "account=PINDAN_MOBILE_CLIENT&act=UpdateMobileBySmsCode&";
	/**
	 * Sales breakdowns share the Find_OrderMoneyBy stem with City, Product, Custom, Type and User
	 * suffixes; Find_OrderAllMoneyByCity in FIND_ORDERALLMONEYBYCITY is separate.
	 */
	public static final String XIAOLIANG_AREA = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByCity&";
	public static final String XIAOLIANG_CHANPIN = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByProduct&";
	public static final String XIAOLIANG_CLIENT = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByCustom&";
	public static final String XIAOLIANG_FENLEI = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByType&";
	public static final String XIAOLIANG_SALEMAN = "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByUser&";
	/**
	 * Send_Products has New, New02, cxfh, Merge_New and Merge_New02 variants, each a separate act.
	 */
	public static final String SEND_PRODUCTS = "account=PINDAN_MOBILE_CLIENT&act=Send_Products&";

	public static final String SEND_PRODUCTSMERGE_NEW = "account=PINDAN_MOBILE_CLIENT&act=Send_ProductsMerge_New&";

	public static final String SEND_PRODUCTSMERGE_NEW02 = "account=PINDAN_MOBILE_CLIENT&act=Send_ProductsMerge_New02&";

	public static final String SEND_PRODUCTS_NEW = "account=PINDAN_MOBILE_CLIENT&act=Send_Products_New&";

	public static final String SEND_PRODUCTS_CXFH = "account=PINDAN_MOBILE_CLIENT&act=Send_Products_cxfh&";

	public static final String SEND_PRODUCTS_NEW02 = "account=PINDAN_MOBILE_CLIENT&act=Send_Products_New02&";

	/**
	 * Take_Check_New lacks the leading C of CTake_Check_New, so they are separate acts.
	 */
	public static final String TAKE_CHECK_NEW = "account=PINDAN_MOBILE_CLIENT&act=Take_Check_New&";

	public static final String SEND_PHONE_ALERT = "account=PINDAN_MOBILE_CLIENT&act=Call_voice&";
	public static final String SEND_UNREAD_ALERT = "account=PINDAN_MOBILE_CLIENT&act=Call_NoRead&";
	/**
	 * Named SAVE_SALEMAN_SIGN_IN, the act is SignIn2.
	 */
	public static final String SAVE_SALEMAN_SIGN_IN = "account=PINDAN_MOBILE_CLIENT&act=SignIn2&";
	public static final String SAVE_UNCONFIRM_USER = "account=PINDAN_MOBILE_CLIENT&act=MakeSureUser&";
	public static final String SAVE_SALEMAN_VISIT = "account=PINDAN_MOBILE_CLIENT&act=Custome_hf&";

	public static final String SEND_ORDERLOGISTICSDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Send_OrderLogisticsDetailMail&";

	/**
	 * Store_Check and Store_Check_New in STOREKEEPER_CHUKU_NEW are separate acts.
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
	public static final String SEND_EMAIL = "account=PINDAN_MOBILE_CLIENT&act=sendMonthMail&";
	public static final String SEND_BANKCARD_INOUT_MONTHMAIL = "account=PINDAN_MOBILE_CLIENT&act=SendBankCardInOutMonthMail&";
	/**
	 * The act update_wifi, like update_yujingflag and update_kucuntian below, starts in lower
	 * case; its queries are Find_yujingflag and Find_Kucuntian.
	 */
	public static final String SAVE_SIGN_WIFI = "account=PINDAN_MOBILE_CLIENT&act=update_wifi&";
	public static final String SETTING_STORE_CONDITION = "account=PINDAN_MOBILE_CLIENT&act=update_yujingflag&";
	public static final String SIGNORDERWLDZUPDATA = "account=PINDAN_MOBILE_CLIENT&act=sign_order_wldz_update&";
	public static final String SETTING_STORE_DAYS = "account=PINDAN_MOBILE_CLIENT&act=update_kucuntian&";
	/**
	 * Request_Set_Chcost is the only act here starting with Request_.
	 */
	public static final String SETTING_CUNHUO_CHENGBEN = "account=PINDAN_MOBILE_CLIENT&act=Request_Set_Chcost&";

	public static final String SAVE_YUEJUN = "account=PINDAN_MOBILE_CLIENT&act=Save_Yuejun&";

	public static final String SAVE_TIAOZHENG_KJSH = "account=PINDAN_MOBILE_CLIENT&act=Save_Tiaozheng_kjsh&";
	public static final String SAVE_TIAOZHENG_XJYHZ = "account=PINDAN_MOBILE_CLIENT&act=Save_Tiaozheng_xjyhz&";

	public static final String SAVE_SHUILV = "account=PINDAN_MOBILE_CLIENT&act=Save_Shuilv&";

	public static final String SAVE_USERVERSION = "account=PINDAN_MOBILE_CLIENT&act=Save_UserVersion&";
	public static final String SAVE_USERRANKID = "account=PINDAN_MOBILE_CLIENT&act=Save_Userrankid&";
	public static final String SAVE_RANK = "account=PINDAN_MOBILE_CLIENT&act=Save_rank&";
	public static final String SEARCH_KUCUN_BY_XIAOQI = "account=PINDAN_MOBILE_CLIENT&act=Get_Kuwei&";

	/**
	 * Void acts use two word orders: Zuofei_ first in most, and Cgd_zuofei or Shengchandan_zuofei
	 * with it last.
	 */
	public static final String ZUOFEI_CGD_FUWU = "account=PINDAN_MOBILE_CLIENT&act=Zuofei_Cgd_fuwu&";
	public static final String ZUOFEI_PURCHASE = "account=PINDAN_MOBILE_CLIENT&act=Cgd_zuofei&";
	public static final String ZUOFEI_WORKSHOP_PLANNING = "account=PINDAN_MOBILE_CLIENT&act=Shengchandan_zuofei&";
	public static final String ZUOFEI_WULIAOCHUKU = "account=PINDAN_MOBILE_CLIENT&act=Zuofei_WuLiaoChuKu&";
	public static final String ZUOFEI_FLOW_NOBD = "account=PINDAN_MOBILE_CLIENT&act=Zuofei_BankCardFlowing&";
	public static final String ZUOFEI_BANKCARDINOUT = "account=PINDAN_MOBILE_CLIENT&act=Zuofei_bankcardinout&";
	public static final String ZUOFEIXIANJIN = "account=PINDAN_MOBILE_CLIENT&act=Zuofei_Xianjinbankcardinout&";
	/**
	 * Update_Post and Update_Post_New on a later line pair with the two post sets near the top.
	 */
	public static final String UPDATE_POST = "account=PINDAN_MOBILE_CLIENT&act=Update_Post&";

	public static final String UPDATE_POST_NEW = "account=PINDAN_MOBILE_CLIENT&act=Update_Post_New&";
	public static final String SAVE_WEILIAO = "account=PINDAN_MOBILE_CLIENT&act=Save_weiliao&";

	public static final String SAVE_STAFF_DATA = "account=PINDAN_MOBILE_CLIENT&act=SaveUserData&";
	public static final String SAVE_SPLC = "account=PINDAN_MOBILE_CLIENT&act=SaveSplc&";
	/**
	 * Sends Save_Technics, the same act as GET_REPORT_LIST despite that field's GET prefix.
	 */
	public static final String SAVE_TECHNICS = "account=PINDAN_MOBILE_CLIENT&act=Save_Technics&";
	public static final String SAVE_PRODUCT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Save_Product&";

	public static final String SAVE_PRODUCT_BOM_BYID = "account=PINDAN_MOBILE_CLIENT&act=Save_Bom&";
	public static final String SAVE_REWARD_INFO = "account=PINDAN_MOBILE_CLIENT&act=SaveBaseSetting&";
	public static final String SHENHE_BOM = "account=PINDAN_MOBILE_CLIENT&act=Shenhe_Bom&";
	/**
	 * WF_Login is separate from Login in LOGIN.
	 */
	public static final String WF_LOGIN = "account=PINDAN_MOBILE_CLIENT&act=WF_Login&";
	public static final String SAVE_QUEHUOBUHUOBYORDERID = "account=PINDAN_MOBILE_CLIENT&act=Save_QuehuobuhuoByOrderid&";
	public static final String SAVE_ZHUANGTAIBYUSERID = "account=PINDAN_MOBILE_CLIENT&act=Save_ZhuangtaiByUserid&";
	/**
	 * Same act as SAVE_OFFICE_XIANFA, Save_XianFa; Save_XianFa_New is on the next line.
	 */
	public static final String SAVE_XIANFA = "account=PINDAN_MOBILE_CLIENT&act=Save_XianFa&";
	public static final String SAVE_XIANFA_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_XianFa_New&";
	/**
	 * Named VOIDCHECK, the act is Save_QuietMode.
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

	/**
	 * Update_DailingxiaoqiByIdAndCount and Update_OrderxiaoqiByIdAndCount on the next line differ
	 * only by Dailing and Order.
	 */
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

	/**
	 * Same act as SAVE_ORDER_REPLY, Save_order_reply.
	 */
	public static final String SAVE_WORK_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Save_order_reply&";
	public static final String SAVE_STOREKEEPER_QUEHUO = "account=PINDAN_MOBILE_CLIENT&act=Save_CgdQuehuo&";
	public static final String SAVE_STOREKEEPER_YUJING = "account=PINDAN_MOBILE_CLIENT&act=Save_CgdYujing&";
	public static final String SAVE_STORE_CPTK_RUKU = "account=PINDAN_MOBILE_CLIENT&act=Chengpin_TuiHuoRuKu&";
	public static final String SAVE_YEAR_HOLIDAY_RULE = "account=PINDAN_MOBILE_CLIENT&act=SaveUserYear&";
	/**
	 * Named SETTING_PRODUCT_DISABLE, the act is Product_Disable with no verb prefix.
	 */
	public static final String SETTING_PRODUCT_DISABLE = "account=PINDAN_MOBILE_CLIENT&act=Product_Disable&";
	public static final String SAVE_SETTING_TIME = "account=PINDAN_MOBILE_CLIENT&act=SaveTimes&";
	public static final String SAVE_RESET_USER = "account=PINDAN_MOBILE_CLIENT&act=ResetUser&";
	public static final String SAVE_STORE_MOVE = "account=PINDAN_MOBILE_CLIENT&act=Change_Kucun&";
	public static final String SAVE_SALES_DEPART = "account=PINDAN_MOBILE_CLIENT&act=SaveSaleDepartment&";

	public static final String SAVE_SDWLYSK = "account=PINDAN_MOBILE_CLIENT&act=Save_Sdwlysk&";

	/**
	 * Same act as SAVE_CANGGUAN_RUKU_PRO_XIAOQI; this field name is in mixed case but is still a
	 * constant.
	 */
	public static final String findXiaoQiByCustomidAndProductid = "account=PINDAN_MOBILE_CLIENT&act=Find_XiaoQiByCustomidAndProductid&";

	/**
	 * Update_FinanceOrder pairs by stem with Find_FinanceOrder.
	 */
	public static final String UPDATE_FINANCEORDER = "account=PINDAN_MOBILE_CLIENT&act=Update_FinanceOrder&";

	public static final String UUSERBAOXIAOXIANFUYUNFEI_PZFK = "account=PINDAN_MOBILE_CLIENT&act=UserBaoxiaoxianfuyunfei_Pzfk&";

	public static final String YUEJIEYUNFEI_PZFK = "account=PINDAN_MOBILE_CLIENT&act=Yuejieyunfei_Pzfk&";

	public static final String XIAOJINKU_PZFK = "account=PINDAN_MOBILE_CLIENT&act=Xiaojinku_Pzfk&";

	/**
	 * Update_GysAlltype is another of the Gys supplier acts.
	 */
	public static final String UPDATE_GYSALLTYPE = "account=PINDAN_MOBILE_CLIENT&act=Update_GysAlltype&";

	public static final String SAVE_WIFIAUTOPRINT = "account=PINDAN_MOBILE_CLIENT&act=Save_WifiAutoprint&";

	public static final String UPDATE_CUSTOMER_NTSPRODUCTIDS = "account=PINDAN_MOBILE_CLIENT&act=Update_Customer_Ntsproductids&";

	public static final String UPDATE_LOGISTICSBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=Update_LogisticsByCustomerID&";

	public static final String SAVE_USERACTTYPE = "account=PINDAN_MOBILE_CLIENT&act=Save_UserActtype&";

	public static final String UPDATE_ORDERBYID = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderById&";

	public static final String UPDATE_LOGDISTICS_BANKCARD_ID = "account=PINDAN_MOBILE_CLIENT&act=Update_LogisticsBankCardID&";

	public static final String UPDATE_CLIENT_SALEMAN = "account=PINDAN_MOBILE_CLIENT&act=Update_CustomerUser&";

	public static final String UPDATE_HEADUSER_ID = "account=PINDAN_MOBILE_CLIENT&act=Update_HeadUserID&";

	/**
	 * CTake_Check is the base of CTake_Check_New and CTake_Check_Fahuoorder.
	 */
	public static final String STORE_CLIENT_HAVE_TI = "account=PINDAN_MOBILE_CLIENT&act=CTake_Check&";

	/**
	 * Save_RejectProductToDailing joins Save_OrderHuishouToDailing as an act ending in ToDailing.
	 */
	public static final String SAVE_REJECTPRODUCTTODAILING = "account=PINDAN_MOBILE_CLIENT&act=Save_RejectProductToDailing&";
	public static final String SAVE_TUIKU = "account=PINDAN_MOBILE_CLIENT&act=Save_Tuiku&";
	public static final String SAVE_UPDATE_DINGDAN = "account=PINDAN_MOBILE_CLIENT&act=Save_UpdateDingdan&";
	public static final String SAVE_XIAOSHOUWULIUTUIHUO_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_xiaoshouwuliutuihuo_new&";
	public static final String SAVE_XSTHJIAOKU = "account=PINDAN_MOBILE_CLIENT&act=Save_xsthJiaoku&";
	public static final String SAVE_YUANDANTUIHUO = "account=PINDAN_MOBILE_CLIENT&act=Save_YuandanTuihuo&";
	public static final String SAVE_YUANDANTUIHUORUKU_NEW02 = "account=PINDAN_MOBILE_CLIENT&act=Save_YuandantuihuoRuku_New02&";
	public static final String SAVE_YUANDANTUIHUO_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_YuandanTuihuo_New&";
	public static final String SAVE_ZUOFEIRUKU = "account=PINDAN_MOBILE_CLIENT&act=Save_ZuofeiRuku&";
	public static final String SAVE_ZUOFEI_NEW = "account=PINDAN_MOBILE_CLIENT&act=Save_zuofei_new&";
	/**
	 * Named FUKUCUN, the act is Save_pandian2.
	 */
	public static final String STOREKEEPER_PANDIAN_FUKUCUN = "account=PINDAN_MOBILE_CLIENT&act=Save_pandian2&";
}
