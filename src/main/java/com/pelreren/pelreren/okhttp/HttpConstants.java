/*
 * Central table of server endpoint URLs used by the request layer. Most entries are a root prefix
 * joined to a path segment, computed once when the class initialises. Two roots point to two
 * servers, and a field's root decides which server it reaches. The final block holds complete URLs
 * that are built from neither root. Callers pass these strings as the url argument of
 * RequestCenter methods, which is how requestRecommand reaches GETDATABYCUSTOMWHERE.
 */
package com.pelreren.pelreren.okhttp;

//常量记录
public class HttpConstants {
    /**
     * Root for the first server, and every field concatenated with ROOT_AURL copies its exact
     * text. It is a static final String set from a literal, so it is a compile-time constant
     * inlined wherever it is used.
     */
    public static final String ROOT_AURL = "http:///203.0.113.1:8002/tools/";
    /**
     * Endpoint fields are public static but not final, so any code may reassign one at runtime.
     * Their values are built once during class initialisation.
     */
    public static String SIGNIN = ROOT_AURL + "signIn";
    public static String CGDSTORAGE = ROOT_AURL + "cgdStorage";
    public static String GETSALESINFOFORTHREEMONTHS = ROOT_AURL + "getSalesInfoForThreeMonths";
    public static String SAVECUSTOMERINFO =ROOT_AURL + "saveCustomerInfo";
    public static String GETGUIZE = ROOT_AURL + "getGuiZe";
    public static String ZITICARRYFOWARD = ROOT_AURL + "ziTiCarryForward";
    public static String EMPPAYMENT = ROOT_AURL + "empPayment";
    public static String BANKCARDTRANSFER = ROOT_AURL + "bankCardTransfer";
    public static String SAVEORDERBILL = ROOT_AURL + "saveOrderBill";
    public static String GETMEMORYUTBYCOMID = ROOT_AURL + "getMemoryUtByComid";
    public static String GETRECORDBYUSERID = ROOT_AURL +"getRecordByUserId";

    public static String CREATEUSER = ROOT_AURL + "createUser";
    public static String DELETERECORD = ROOT_AURL + "deleteRecord";
    public static String OTHERCOLLECTION = ROOT_AURL + "otherCollection";
    public static String USERQIMOOFFSETCUSTOMERQIMO = ROOT_AURL + "userQimoOffsetCustomerQimo";
    public static String GOLDVAULTRECEIPT = ROOT_AURL + "goldVaultReceipt";
    public static String GOLDVAULTOUTLAY= ROOT_AURL + "goldVaultOutLay";
    public static String CARRYFEECARRYFORWARD = ROOT_AURL + "carryFeeCarryForward";
    public static String CUSTOMERCARRYFORWARD= ROOT_AURL + "customerCarryForward";
    public static String PAYABLECARRYFORWARD = ROOT_AURL + "payableCarryForward";
    public static String CHECK_KUCUNNEW02 = ROOT_AURL + "check_kuCunNew02";
    public static String INVENTORYCHECK = ROOT_AURL + "inventoryCheck";
    /**
     * The path actually sent is the literal "zuifeiOrder", whose spelling differs from the field
     * name, so match server routes by the string.
     */
    public static String ZUOFEIORDER = ROOT_AURL + "zuifeiOrder";
    public static String ADUITORDER = ROOT_AURL + "aduitOrder";

    public static String GYSPAYMENT = ROOT_AURL + "gysPayment";
    public static String GYSPAYABLE = ROOT_AURL + "gysPayable";

    public static String REIMBURSEAPPLY = ROOT_AURL + "reimburseApply";
    public static String CUSTOMERRECEIVEMONEY = ROOT_AURL +"customerReceiveMoney";
    public static String CUSTOMERPAYMENT = ROOT_AURL +"customerPayment";

    public static String CREATERCOMPANY = ROOT_AURL +"createCompany";
    public static String JOINCOMPANY = ROOT_AURL +"joinCompany";

    /**
     * Several paths carry a numeric suffix (repairCarryfeeRule2, check2, purchaseStorage2, and
     * later productionOpenBill2 and editOrder2), so the field name alone does not give the
     * requested path.
     */
    public static String REPAIRCARRYFEERULE=ROOT_AURL +"repairCarryfeeRule2";
    public static String ADDCGDPAYABLE=ROOT_AURL +"addCgdPayable";
    public static String CHECK=ROOT_AURL +"check2";
    public static String PURCHASESTORAGE=ROOT_AURL +"purchaseStorage2";

    public static String HASREAD=ROOT_AURL +"hasRead";
    public static String CURRENTHASREAD=ROOT_AURL +"currentHasRead";
    /**
     * The field name and the path "visitCustomerWithFile" share nothing, so search by the path
     * string when tracing this route on the server.
     */
    public static String HUIFANGKEHU=ROOT_AURL +"visitCustomerWithFile";
    public static String PAYPAYABLEMONEY=ROOT_AURL +"payPayableMoney";

    public static String DEALGYS=ROOT_AURL +"dealGys";
    public static String GETCOUNTBYTABLEID=ROOT_AURL +"getCountByTableId";
    /**
     * RequestCenter.requestRecommand(params, listener) hard-wires this endpoint. Its path ends in
     * "New", which the field name does not show.
     */
    public static String GETDATABYCUSTOMWHERE=ROOT_AURL +"getDataByCustomWhereNew";
    public static String UPDATETABLEDATABYTABLEID=ROOT_AURL +"updateTableDataByTableId";
    /**
     * Root for the second server, on its own port. Its position between first-root fields does not
     * affect their values, because as a compile-time constant it is already resolved before
     * initialisation order matters.
     */
    public static final String ROOT_BURL = "http://203.0.113.2:8001/tools/";
    public static String QUERYDATABYCUSTOM=ROOT_BURL +"queryDataByCustom";
    public static String UPLOADTABLEDATA=ROOT_BURL +"uploadTableData";
    /**
     * Sits among second-server entries but is built on ROOT_AURL, so requests go to the first
     * server.
     */
    public static String REPAIRLOGISTICSFAHUO=ROOT_AURL +"repairLogisticsFaHuo";

    public static String DEALREPLY=ROOT_AURL +"dealReply";
    public static String CREATEGROUPCHAT=ROOT_BURL +"createGroupChat";
    public static String GETUPLOADUTLIST=ROOT_BURL +"getUploadUtList";
    public static String ADDDELIVERYID=ROOT_BURL +"addDeliveryId";
    /**
     * Same path as CURRENTHASREAD but on ROOT_BURL. The trailing B marks that pairing, as with
     * UPDATETABLEDATABYTABLEIDB and DEALREPLYWITHTABLEIDB below, so pick the variant by target
     * server.
     */
    public static String CURRENTHASREADB=ROOT_BURL +"currentHasRead";
    public static String SENDGROUPCHATMESSAGE=ROOT_BURL +"sendGroupChatMessage";
    public static String UPDATETABLEDATABYTABLEIDB=ROOT_BURL +"updateTableDataByTableId";
    public static String DOWNLOADPLAYB=ROOT_BURL +"download";
    public static String UPDATEUPLOADUT=ROOT_BURL +"updateUploadUt";
    public static String GETTABLECOUNT=ROOT_BURL +"getTableCount";
    public static String GETMAXUPDATETIME=ROOT_BURL +"getMaxUpdateTime";
    public static String DOWNGETVERSIONG=ROOT_BURL +"getVersionInfo";

    public static String DEALREPLYWITHTABLEID=ROOT_AURL +"dealReplyWithTableId";
    public static String DEALREPLYWITHTABLEIDB=ROOT_BURL +"dealReplyWithTableId";

    public static String FAHUOWITHFILE=ROOT_AURL +"faHuoWithFile";
    public static String ADDORUPDATETYPEEXPLAIN=ROOT_AURL +"addOrUpdate_TypeExplain";
    /**
     * The request goes to the literal "selectTypeExplan", not to a path spelled like the field
     * name.
     */
    public static String SELECTTYPEEXPLAIN=ROOT_AURL +"selectTypeExplan";
    public static String HANDLEOTHERMONEY=ROOT_AURL +"handleOtherMoney";
    /**
     * Field name and path ("advanceToEmp") are spelled differently, so a search for one will not
     * find the other.
     */
    public static String ADVANCETPEMP=ROOT_AURL +"advanceToEmp";
    public static String ADDPAYMENT=ROOT_AURL +"addPayment";
    public static String REDUCECGDPAYABLE=ROOT_AURL +"reduceCgdPayable";
    public static String ALTEREXPENSETYPE=ROOT_AURL +"alterExpenseType";
    public static String EMPLEAVE=ROOT_AURL +"empLeave";
    public static String ABOLISHPRODUCTIONORDER=ROOT_AURL +"abolishProductionOrder";
    public static String ABLISHORDERANDWAREHOUSING=ROOT_AURL +"abolishOrderAndWarehousing";
    public static String ADDPRODUCTATTR=ROOT_AURL +"addProductAttr";
    public static String DOMINOLOOP=ROOT_AURL +"dominoLoop";
    public static String PRODUCTIONOPENBILL=ROOT_AURL +"productionOpenBill2";
    public static String CGDEDITPRODUCT=ROOT_AURL +"cgdEditProduct";
    public static String CGDEDITPRICE=ROOT_AURL +"cgdEditPrice";
    public static String EDITPRODUCTDESC=ROOT_AURL +"editProductDesc";
    public static String EDITPRODUCTFUWU=ROOT_AURL +"editProductFuWu";
    public static String GETOUTSIDEADDRESS=ROOT_AURL +"getOutSideAddress";
    public static String SAVEAGENCYPRICEWITHOTHER=ROOT_AURL +"saveAgencypriceWithOther";
    public static String SAVEKUCUNYUJING=ROOT_AURL +"saveKuCunYujing";
    public static String BEIHUO=ROOT_AURL +"beiHuo";
    public static String GETLIBRARY=ROOT_AURL +"getLibrary";
    public static String OUTOFLIBRARY=ROOT_AURL +"outOfLibrary";
    public static String CREATEKEHUWITHFILE=ROOT_AURL +"createKeHuWithFile";
    public static String EDITCUSTOMER=ROOT_AURL +"editCustomer";
    public static String EDITCGD=ROOT_AURL +"editCgd";
    public static String ADJUSTSALARY=ROOT_AURL +"adjustSalary";

    public static String EDITPRODUCT=ROOT_AURL +"editProduct";
    public static String EDITORDER=ROOT_AURL +"editOrder2";

    /**
     * From here on the constants are final, complete URLs derived from neither root. BASE_XURL
     * names a single handler rather than a directory ending in a slash, so nothing is meant to be
     * appended.
     */
    public static final String BASE_XURL = "http://203.0.113.1:6013/tools/SignAPI.ashx";
    public static final String DAYIN = "http://api.feieyun.cn/Api/Open/";
    public static final String KD100CX = "https://poll.kuaidi100.com/poll/query.do";
    /**
     * Holds only scheme, host and port with no trailing slash, so any path appended to it needs
     * its own leading slash.
     */
    public static final String PIC_URL = "http://203.0.113.1:6013";
    public static final String OCRSB = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";
}
