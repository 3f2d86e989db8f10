package com.pelreren.pelreren.utils;

public class UrlTools {
   
    public static final String BASE_URL = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
    
    public static final String BASE_ALIPAY = "http://203.0.113.10:6013/tools/AlipayAPI.ashx?";
    public static final String FINDORDERFABYID = "account=PINDAN_MOBILE_CLIENT&act=FindOrderFaByid&";
    
    public static final String COMPANY_ZHANGDAN = "account=PINDAN_MOBILE_CLIENT&act=Find_Company_Fee&";

    public static final String CHANGE_WORK_READ = "account=PINDAN_MOBILE_CLIENT&act=Order_yidu&";
    public static final String CHECK_ADMIN_SUPER_CAIWU = "account=PINDAN_MOBILE_CLIENT&act=Check_DzdCheck&";
    public static final String CHANGE_DUIZHANGDAN_QIANKUAN = "account=PINDAN_MOBILE_CLIENT&act=Save_Dzd_Check&";

    public static final String ADD_COMPANY_RANK = "account=PINDAN_MOBILE_CLIENT&act=SaveLevel&";
    public static final String DELETE_COMPANY_RANK = "account=PINDAN_MOBILE_CLIENT&act=DeleteLevel&";
    public static final String ADD_COMPANY_DEPART = "account=PINDAN_MOBILE_CLIENT&act=SaveDepartment&";
    public static final String DELETE_COMPANY_DEPART = "account=PINDAN_MOBILE_CLIENT&act=DeleteDepartment&";
    public static final String ADD_COMPANY_JOB = "account=PINDAN_MOBILE_CLIENT&act=SavePost&";
    public static final String DELETE_COMPANY_JOB = "account=PINDAN_MOBILE_CLIENT&act=DeletePost&";
    public static final String DELETE_SALES_DEPART = "account=PINDAN_MOBILE_CLIENT&act=DeleteSaleDepartment&";


    public static final String BOM_MANAGER_GUIGE = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductGuige&";
    public static final String BOM_MANAGER_JIJIANGOGNZI = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductUnit3&";
    public static final String BOM_MANAGER_JIJIANGOGNZI_CHANGE_GUIGE = "account=PINDAN_MOBILE_CLIENT&act=Update_ProductUnit3&";
    public static final String BOM_MANAGER_JIJIANGOGNZI_CHANGE_SHUIDIAN = "account=PINDAN_MOBILE_CLIENT&act=Update_ProductShuiDianFei&";
    public static final String BOM_MANAGER_JIJIANGOGNZI_CHANGE_GONGZI = "account=PINDAN_MOBILE_CLIENT&act=Update_ProductJijiangongzi&";
    public static final String DEL_BOMBYPRODUCTID = "account=PINDAN_MOBILE_CLIENT&act=Del_BomByProductid&";

    public static final String FINDDZDOFKEHBYID = "account=PINDAN_MOBILE_CLIENT&act=FindDzdOfKehuById&";
    public static final String FINDPREONEDZDMX = "account=PINDAN_MOBILE_CLIENT&act=FindPreOneDzdMx&";


    public static final String DELSIGNADVISEREPLY = "account=PINDAN_MOBILE_CLIENT&act=DelSignAdviseReply&";
    public static final String CHANGEEXPENSETYPE = "account=PINDAN_MOBILE_CLIENT&act=ChangeExpenseType&";
    
    public static final String DELSIGNADVISE = "account=PINDAN_MOBILE_CLIENT&act=DelSignAdvise&";
    public static final String FINDSIGNADVISE = "account=PINDAN_MOBILE_CLIENT&act=FindSignAdvise&";

    public static final String ALL_HAVE_READ = "account=PINDAN_MOBILE_CLIENT&act=All_Yidu&";

    public static final String DELETE_WORK_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_order_reply&";
    public static final String DELETE_REPORT_COMMENT = "account=PINDAN_MOBILE_CLIENT&act=Delete_daily_reply&";

    public static final String CARE_CONTENT = "account=PINDAN_MOBILE_CLIENT&act=Care_Content&";
    public static final String CHANGE_NOTICE_READ = "account=PINDAN_MOBILE_CLIENT&act=HasRead_Content&";
    public static final String DELETE_CONTENT_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_Reply&";
    public static final String DELETE_CONTENT = "account=PINDAN_MOBILE_CLIENT&act=Delete_Content&";

    public static final String CIRCLE_PRAISE = "account=PINDAN_MOBILE_CLIENT&act=PraiseSignCircle&";
    public static final String DELETE_COMPANY_CIRCLE = "account=PINDAN_MOBILE_CLIENT&act=DeleteSignCircle&";
    public static final String DELETE_COMPANY_CIRCLE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=DeleteSignCReply&";
    public static final String DELETE_COMPANY_WARN = "account=PINDAN_MOBILE_CLIENT&act=DeleteSignBBS&";


    public static final String ADD_POST_BYIDS = "account=PINDAN_MOBILE_CLIENT&act=Add_Post&";
    public static final String DELETE_POST_BYIDS = "account=PINDAN_MOBILE_CLIENT&act=Delete_Post&";



    public static final String ADD_POST_NEW = "account=PINDAN_MOBILE_CLIENT&act=Add_Post_New&";
    public static final String EDIT_POST_NEW = "account=PINDAN_MOBILE_CLIENT&act=Edit_Post_New&";
    public static final String DELETE_POST_NEW = "account=PINDAN_MOBILE_CLIENT&act=Delete_Post_New&";

    public static final String CHANGE_STAFF_DATA = "account=PINDAN_MOBILE_CLIENT&act=ResetUserName&";
    public static final String CHANGE_STAFF_USERNAME = "account=PINDAN_MOBILE_CLIENT&act=ResetSingleUserName&";
    public static final String CHANGE_SUPER_ADMIN = "account=PINDAN_MOBILE_CLIENT&act=ChangeRole&";
    public static final String CHANGE_COMPANY_SHORT_NAME = "account=PINDAN_MOBILE_CLIENT&act=UpdateShortName&";
    public static final String DELETE_USER = "account=PINDAN_MOBILE_CLIENT&act=DeleteUser&";
    public static final String DELETE_CLIENT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Customer&";
    public static final String DEL_CUSTOMERINFOBYTYPE = "account=PINDAN_MOBILE_CLIENT&act=Del_CustomerInfoByType&";
    public static final String DEL_SALEAREABYTYPE = "account=PINDAN_MOBILE_CLIENT&act=Del_SaleareaByType&";
    public static final String DELETE_GONGYINGSHANG = "account=PINDAN_MOBILE_CLIENT&act=Delete_Gys&";
    public static final String DELETE_ORDER_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Order&";
    public static final String DELETE_OUTSIDE = "account=PINDAN_MOBILE_CLIENT&act=DeleteOutSide&";


    public static final String CHECK_REPATORDERBYCID = "account=PINDAN_MOBILE_CLIENT&act=Check_RepeatorderByCid&";
    public static final String CHECK_ORDERSENDINFOEXPRESSNUM = "account=PINDAN_MOBILE_CLIENT&act=Check_OrderSendinfoExpressnum&";

    public static final String FINDCHONGDIDZDBYCHECKID = "account=PINDAN_MOBILE_CLIENT&act=FindChongdiDzdByCheckid&";


    public static final String FINDLOGISTICS_DZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Logistics_Dzd&";
    public static final String FINDLASTMONTHLOGISTICSDZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Lastmonth_Logisticsdzd&";




    public static final String FINDORDERBYDATE = "account=PINDAN_MOBILE_CLIENT&act=FindOrderByDate&";
    public static final String FINDORDERALLMONEYBYDATE = "account=PINDAN_MOBILE_CLIENT&act=FindOrderAllmoneyByDate&";
    public static final String FINDEXPENSECOUNT = "account=PINDAN_MOBILE_CLIENT&act=FindExpenseCount&";
    public static final String FINDEXPENSEALLMONEY = "account=PINDAN_MOBILE_CLIENT&act=FindExpenseAllmoney&";



    public static final String FINDMYORDERFA = "account=PINDAN_MOBILE_CLIENT&act=FindMyOrderFa&";
    public static final String FINDMYEXPENSECOUNT = "account=PINDAN_MOBILE_CLIENT&act=FindMyExpenseCount&";

    public static final String FINDPRODUCTTUIHUORUKU = "account=PINDAN_MOBILE_CLIENT&act=FindProductTuiHuoRuKu&";
    public static final String FINDPRODUCTTUIHUORUKUDETAIL = "account=PINDAN_MOBILE_CLIENT&act=FindProductTuiHuoRuKuDetail&";

    public static final String FINDCAIGOUYINGFUKUAN = "account=PINDAN_MOBILE_CLIENT&act=FindCaigouYingfukuan&";
    public static final String CUSTOMERWLDZ_ADD = "account=PINDAN_MOBILE_CLIENT&act=Customerwldz_add&";
    public static final String CTAKE_CHECK_NEW = "account=PINDAN_MOBILE_CLIENT&act=CTake_Check_New&";
    public static final String CTAKE_CHECK_FAHUOORDER = "account=PINDAN_MOBILE_CLIENT&act=CTake_Check_Fahuoorder&";
    public static final String FINDCANGGUANCGD = "account=PINDAN_MOBILE_CLIENT&act=FindCangguanCgd&";
    public static final String CANGGUAN_BEIHUO_CHUKU = "account=PINDAN_MOBILE_CLIENT&act=Update_OrderXiaoQi&";
    public static final String CANGGUAN_CHUKU_MX = "account=PINDAN_MOBILE_CLIENT&act=Find_ShengchanByWuliao&";
    public static final String CHUQUKU_PANDIAN_QUCHONG = "account=PINDAN_MOBILE_CLIENT&act=TiaoZhuan_pandian&";

    public static final String DELETE_FLOW_NOBD = "account=PINDAN_MOBILE_CLIENT&act=Delete_BankCardFlowingNo&";
    
    public static final String DELETE_REPORT = "account=PINDAN_MOBILE_CLIENT&act=Delete_Daily&";
    public static final String DELETE_REPORT_ALL = "account=PINDAN_MOBILE_CLIENT&act=Delete_Daily2&";

    public static final String CASHIER_CHONGHONG = "account=PINDAN_MOBILE_CLIENT&act=Save_CH&";
    public static final String CHANGE_EMAIL = "account=PINDAN_MOBILE_CLIENT&act=UpdateMailaddress&";
    public static final String DELETE_EMAIL = "account=PINDAN_MOBILE_CLIENT&act=DeleteMailaddress&";

    public static final String FINDORDERDETAIL = "account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail&";
    public static final String FINDORDERDETAIL_NEW = "account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&";
    public static final String FINDORDERFAHUODETAIL = "account=PINDAN_MOBILE_CLIENT&act=FindOrderFahuoDetail&";
    public static final String DELETE_WULIU_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Logistics&";
    public static final String DELETE_LIBRARY = "account=PINDAN_MOBILE_CLIENT&act=Delete_Library&";

    public static final String DELETE_MY_EXPENSE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_expense_reply&";
    public static final String DELETE_PURCAHSE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_cgd_reply&";
    public static final String DELETE_YUJING_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_cgdyujing_reply&";
    public static final String DELETE_QUEHUO_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_cgdquehuo_reply&";
    public static final String DELETE_HUIKUANCUISHOU_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_Huikuancuishou_Reply&";
    public static final String DELETE_REPLY = "account=PINDAN_MOBILE_CLIENT&act=Delete_ProductReply&";

    public static final String FINDLASTMONTHKEHUDZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Lastmonth_Kehudzd&";

    public static final String EMAIL_SALEMAN_BILL = "account=PINDAN_MOBILE_CLIENT&act=MailDzdOfKh&";
    public static final String EMAIL_SALEMAN_BILL_ALL = "account=PINDAN_MOBILE_CLIENT&act=MailDzdOfYwy&";
    public static final String CHECK_BANK_CARD_INOUT = "account=PINDAN_MOBILE_CLIENT&act=Check_BankCardInOut&";
    public static final String DELETE_SIGN = "account=PINDAN_MOBILE_CLIENT&act=Delete_SignRecord&";
    public static final String ADD_SIGN_LOCATION = "account=PINDAN_MOBILE_CLIENT&act=Add_SignAddress&";
    public static final String DELETE_SIGN_LOCATION = "account=PINDAN_MOBILE_CLIENT&act=delete_SignAddress&";


    public static  final String FINDORDERNEALLBYKW_NEW = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAllByKw_New&";
    public static  final String FINDORDERNEBYMAXORDERID = "account=PINDAN_MOBILE_CLIENT&act=FindOrderNeByMaxorderid&";
    public static  final String FINDORDERHISTORY = "account=PINDAN_MOBILE_CLIENT&act=FindOrderHistory&";

    public static  final String CHECKQKYUJINGBYYWYID= "account=PINDAN_MOBILE_CLIENT&act=Check_QkYujingByYwyid&";

    public static  final String FINDDFYFYFYK= "account=PINDAN_MOBILE_CLIENT&act=Find_dfyfyfk&";

    public static final String CHAKANWULIUXINXI = "account=PINDAN_MOBILE_CLIENT&act=Get_LogisticsInfoByOrderid&";//查看物流
    public static final String CHAKANWULIU = "account=PINDAN_MOBILE_CLIENT&act=Get_LogisticsInfoByExpressnum&";//查看物流



    public static  final String DELYIXUANLOGISTICS= "account=PINDAN_MOBILE_CLIENT&act=Del_YixuanLogistics&";
    public static  final String DELLOGISTICSBANKINFO= "account=PINDAN_MOBILE_CLIENT&act=Del_LogisticsBankInfo&";
    public static  final String DEL_LOGISTICSPHONE= "account=PINDAN_MOBILE_CLIENT&act=Del_LogisticsPhone&";

    // 成品管理
    public static  final String FINDPRODUCTBYCUSTOMERID = "account=PINDAN_MOBILE_CLIENT&act=FindProductByCustomerid&";
    public static  final String FINDHUISHOUPRODUCTSBYCJZR = "account=PINDAN_MOBILE_CLIENT&act=FindHuishouProductsByCjzr&";
    public static  final String FINDHUISHOUDETAILBYID= "account=PINDAN_MOBILE_CLIENT&act=FindHuishouDetailByid&";

    public static  final String FINDCOMPANY_FEEDZD= "account=PINDAN_MOBILE_CLIENT&act=Find_Company_FeeDzd&";

    public static  final String FINDORDERSTATE= "account=PINDAN_MOBILE_CLIENT&act=Find_OrderState&";

    public static final String FINDORDERCHUKUDAN = "account=PINDAN_MOBILE_CLIENT&act=FindOrderChukudan&";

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
    public static final String DELETE_PRODUCT_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Product&";
    public static final String DELETE_PRODUCT_PROPERTY_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Attr&";
    public static final String DELETE_PRODUCT_CATEGORY_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Category&";
    public static final String DELETE_PRODUCT_SERIES_LIST = "account=PINDAN_MOBILE_CLIENT&act=Delete_Series&";
    public static final String DELETE_PRODUCT_UNIT_SIZE = "account=PINDAN_MOBILE_CLIENT&act=delete_danweiandguige&";
    public static final String DEL_PERCENTGUIZE = "account=PINDAN_MOBILE_CLIENT&act=Del_ProductGuize&";
    public static final String DEL_PRODUCTCUXIAOGUIZE = "account=PINDAN_MOBILE_CLIENT&act=Del_ProductCuxiaoGuize&";
    public static final String DELETE_BANK_CARD = "account=PINDAN_MOBILE_CLIENT&act=Delete_BankCard&";
    public static final String FINDONEBANKCARDINOUT = "account=PINDAN_MOBILE_CLIENT&act=FindPreOneBankCardInOut&";
    public static final String FINDLASTCARDFLOWINGBYCARDID = "account=PINDAN_MOBILE_CLIENT&act=FindLastCardFlowingByCardId&";
    public static final String FINDCARDFLOWINGBYCARDID = "account=PINDAN_MOBILE_CLIENT&act=FindLastCardFlowingByCardId&";
    public static final String FINDBANKCARDINOUTLASTMONTH = "account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutLastmonth&";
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
    public static final String EMAIL_YWYDZD = "account=PINDAN_MOBILE_CLIENT&act=SendYwyDzdMail&";
    public static final String EMAIL_YWYORDERFANLI = "account=PINDAN_MOBILE_CLIENT&act=Send_YwyOrderFanliMail&";
    public static final String FINDLASTMONTHYWYDZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Lastmonth_Ywydzd&";
    public static final String FINDLASTMONTHUSERZTDZD = "account=PINDAN_MOBILE_CLIENT&act=Find_Lastmonth_Userztdzd&";
    //采购管理-根据产品ID查找采购单
    public static final String CHENGBENGUANLI_CAIGOUDAN = "account=PINDAN_MOBILE_CLIENT&act=FindCgdByProductid&";
    public static final String CHENGBEN_CAIGOU = "account=PINDAN_MOBILE_CLIENT&act=Find_cgcb&";
    public static final String CHENGBEN_CUNHUO = "account=PINDAN_MOBILE_CLIENT&act=Find_chcb&";
    public static final String CHENGBEN_CUNHUO_RECORD = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_Cost&";
    public static final String CHENGBEN_SHENGCHAN = "account=PINDAN_MOBILE_CLIENT&act=Find_sccb&";
    public static final String CHENGBEN_SHENGCHAN_INFO = "account=PINDAN_MOBILE_CLIENT&act=Find_sccbDetail&";
    public static final String FINDCOMPANYPAYDETAIL = "account=PINDAN_MOBILE_CLIENT&act=Find_CompanyPayDetail&";
    public static final String FINDPRODUCTIDINFOBYORDERID = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductidInfoByOrderid&";
    
    public static final String FINDORDERFABYORDERID = "account=PINDAN_MOBILE_CLIENT&act=FindOrderFaByOrderid&";


}
