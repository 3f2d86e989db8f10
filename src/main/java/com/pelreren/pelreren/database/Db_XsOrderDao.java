/*
 * Declares the data-access interface for a local SQLite store covering users, sales and review
 * orders, logistics, banks, regions, customers, products, stock changes and related lookup tables.
 * Most members are abstract per-table methods that return a count cursor, bulk-insert, delete all
 * or listed rows, or map a raw SimpleSQLiteQuery to entities. The default methods build on those
 * members. They run an aggregate query through getCursorByAll, read one column from the first row
 * and close the cursor. Then they either return early or pass the comma-joined ids or bound values
 * to a typed query such as findCityByIds or getProductBySql.
 */
package com.pelreren.pelreren.database;

import android.database.Cursor;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Bom;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.DbFlow.Db_Cgd;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_Delete;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.DbFlow.Db_KcBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.DbFlow.Db_LeiBie;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_QunZu;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_ShuXing;
import com.pelreren.pelreren.entity.DbFlow.Db_Title;
import com.pelreren.pelreren.entity.DbFlow.Db_UrlPost;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuBianDong;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiuTj;
import com.pelreren.pelreren.entity.DbFlow.Db_XiLie;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface Db_XsOrderDao {
    //用户
    public Db_User findUserById(String id);
    public List<Db_User> findUserByIds(List<String> ids);
    public void insertUser(List<Db_User> users);
    public void insertUser(Db_User response);
    public void  updateUsers(Db_User... users);
    List<Db_User> getUserBySql(SimpleSQLiteQuery query);
    public Cursor getUserCount();
    public void deleteUser();
    public void deleteUser(List<Db_User> users);
    /*
      操作表XsOrder
     */
    public Cursor loadAllXs_Order();
    public Db_XsOrder finXsOrderById(String id);
    public void  insertXsOrder(List<Db_XsOrder> xsOrders);
    public void  updateDb_XsOrder(Db_XsOrder db_xsOrder);
    public void deleteMOrder(List<Db_XsOrder> xsOrders);
    public void deleteXsOrder();


    List<Db_XsOrder> getXsOrderBySql(SimpleSQLiteQuery query);
    /**
     * Raw-cursor entry point that every default method here uses for GROUP_CONCAT and SUM queries;
     * those callers read the first row and close the cursor themselves.
     */
    public Cursor getCursorByAll(SimpleSQLiteQuery query);
    public Cursor getXsOrderCount();
    /*
    操作表ShOrder
     */
    public void deleteShOrder();

    public void deleteShOrder(List<Db_ShenHeOrder> shenHeOrders);
    public Cursor getShOrderCount();
    List<Db_ShenHeOrder> getShenHeOrderBySql(SimpleSQLiteQuery query);

    public void insertShenHeOrder(List<Db_ShenHeOrder> shenHeOrders);
    /*
  操作表UrlPost
   */
    public void deleteUrlPost();
    public void deleteUrlPost(String url);
    public void  insertUrlPost(Db_UrlPost urlPosts);
    List<E_Modle> getXsOrderModleBySql(SimpleSQLiteQuery query);
    public E_Modle getModleBySql1(SimpleSQLiteQuery query);
    /*
   操作表WuliuTj
    */
    public void deleteWuLiuTj();
    public void  insertWlTj(List<Db_WuLiuTj>wuLiuTjs);
    public void deleteWuLiuTj(List<Db_WuLiuTj> wuLiuTjs);
    public Cursor getWuLiuTjCount();
    List<Db_WuLiuTj> getWuLiuTjBySql(SimpleSQLiteQuery query);
    /*
    操作表bankOrder
     */
    public Db_Bank finBankById(String id);
    public void deleteBank();
    public void deleteBank(List<Db_Bank> banks);
    public Cursor getBankCount();
    public void insertBank(List<Db_Bank> bankOrders);
    List<Db_Bank> getBankBySql(SimpleSQLiteQuery query);
/*
操作表WllOrder
  */
    public void deleteWlOrder();
    public Cursor getWlOrderCount();
    public void  insertWlOrder(List<Db_WuLiuOrder> wuLiuOrders);
    public void deleteWlOrder(List<Db_WuLiuOrder> wuLiuOrders);
    List<Db_WuLiuOrder> getWuLiuOrderBySql(SimpleSQLiteQuery query);
    /*
   操作表WulBianDong
    */
    public List<Db_WuLiuBianDong> loadAllWlBianDong();
    public Cursor getWlBianDongCount();
    public void deleteWlBianDong();
    public void insertWlBianDong(List<Db_WuLiuBianDong> wuLiuBianDongs );
    public void deleteWlBianDong(List<Db_WuLiuBianDong> wuLiuBianDongs);
    List<Db_WuLiuBianDong> getWuLiuBianDongBySql(SimpleSQLiteQuery query);
    List<Db_WuLiuBianDong> getWlBianDongBySql(SimpleSQLiteQuery query);
    /*
     操作表Wuliu
      */
    public List<Db_WuLiu> loadAllWl();
    public Db_WuLiu finWlById(String id);
    public void  deleteWl();
    public Cursor getWlCount();
    public void insertWuLiu(List<Db_WuLiu> wuLius);

    public void deleteWl(List<Db_WuLiu> wuLius);
    List<Db_WuLiu> getWuLiuBySql(SimpleSQLiteQuery query);
    List<Db_WuLiu> finWlByIds(List<String> id );
    /*
    操作表BankLiuShui
     */
    public Cursor getYhLiushuiCount();
    public void  deleteYhLiushui();
    public void insertBanLiuShui(List<Db_BankLiuShui> bankLiuShuis);
    public void deleteYhLiushui(List<Db_BankLiuShui> bankLiuShuis);
    List<Db_BankLiuShui> getBankLiuShuiBySql(SimpleSQLiteQuery query);
    //本地信息tab
    public List<Db_BenDi> loadAllBenDi();
    public List<Db_BenDi> queryBenDiByLoop();
    /**
     * insertOrUpdate treats a null result as "no row with this id yet".
     */
    public Db_BenDi findMcTime(int id);
    public void updateFenBu(Db_FenBu fenBu);
    public void updateKehu(Db_KeHu keHus);
    public void updateTime(Db_BenDi benDis);
    public void deleteBenDi();
    public void insertOneBenDi(Db_BenDi benDis);
    public void insertBenDi(List<Db_BenDi> benDis);

    /**
     * Upserts one entry at a time: a lookup by id decides between insertOneBenDi and updateTime,
     * so each element costs a query plus a write. If an id appears twice in the list, the first
     * occurrence is inserted and later ones go through updateTime.
     */
    default void  insertOrUpdate (List<Db_BenDi> benDis){
        for (Db_BenDi db_benDi : benDis){
            Db_BenDi tem=findMcTime(db_benDi.getId());
            if (tem==null){
                insertOneBenDi(db_benDi);
            }else {
                updateTime(db_benDi);
            }

        }
    }
    // 借记卡
    public Cursor getCardCount();
    public void deleteCard();
    public void deleteCard(List<Db_Card> cards);
    public void insertCard(List<Db_Card> cards);
    List<Db_Card> getCardBySql(SimpleSQLiteQuery query);



    public void  deleteGys();
    public Cursor getGysCount();
    public  void  deleteGys(List<Db_Gys> gyses);
    public  void   insertGys(List<Db_Gys> gys);
    List<Db_Gys> getGysBySql(SimpleSQLiteQuery query);
    //采购单
    public Cursor getCgdCount();
    public void deleteCgd();
    public void deleteCgd(List<Db_Cgd> cgds);
    public List<Db_Cgd> getCgdBySql(SimpleSQLiteQuery query);
    public void insertCgd(List<Db_Cgd> cgds);


    //地区

    public  Db_City findCityById(String id);
    public Cursor getCityCount();
    /**
     * The region helpers below call this with ids split from a GROUP_CONCAT result.
     */
    public  List<Db_City> findCityByIds(List<String> ids);
    public  List<Db_City> findCityByIds1(List<String> ids, String shengId);
    public  List<Db_City> findCityByIds3(List<String> ids, String shiId);
    public void deleteCity();
    public void deleteCity(List<Db_City> cities);
    public List<Db_City> getCityBySql(SimpleSQLiteQuery query);
    public void insertCity(List<Db_City> cities);
    //科目
    public Db_KeMu  findKeMuById(String id);
    public Cursor getKeMuCount();
    public void deleteKeMu();
    public void  deleteKeMu(List<Db_KeMu> kemus);
    public List<Db_KeMu> getKeMuBySql(SimpleSQLiteQuery query);
    public void  insertKeMu(List<Db_KeMu> kemus);
    //qunzu
    public Cursor getQunZuCount();
    public void deleteQunZu();
    public List<Db_QunZu>getQunZuBySql(SimpleSQLiteQuery query);
    public void insertQunZu(List<Db_QunZu> qunZus);
    //公司
    public Db_Com finGongsiById(String id);
    public Cursor getComCount();
    public void deleteCom();
    public void  insertCom(List<Db_Com> com);
    //分布
    public Db_FenBu findFenBuById(int id);
    public Cursor getFenBuCount();
    public void deleteFenBu();
    public void deleteFenBu(List<Db_FenBu> fenBus);
    public List<Db_FenBu> getFenBuBySql(SimpleSQLiteQuery query);
    public void insertFenBu(List<Db_FenBu> fenBus);
    //客户
    public Db_KeHu findKeHuById(int id);
    public  Cursor getKeHuCount();
    public List<Db_KeHu> findKeHuByIds(List<String> ids);
    public  void deleteKeHu();
    public void deleteKeHu(List<Db_KeHu> keHus);
    public  List<Db_KeHu> getKehuBySql(SimpleSQLiteQuery query);
    public void insertKeHu(List<Db_KeHu> keHus);
    //产品表
    public Db_Product findProductById(String id);
    public Cursor getProductCount();
    public List<Db_Product> findProductByIds(List<String> ids);
    public  void deleteProduct();
    public void deleteProduct(List<Db_Product> products);
    public  List<Db_Product> getProductsBySql(SimpleSQLiteQuery query);
    /**
     * Single-row variant; getTuiJian relies on its query ending in limit 1.
     */
    public Db_Product getProductBySql(SimpleSQLiteQuery query);
    public void  insertProduct(List<Db_Product> products);
//推荐
    default Db_Product getTuiJian (String productIds,Db_User userCondition,String excludeIds,String starTime,String endTime){
        String customerIds="";
        // The %s slot takes an optional product filter; customers are ordered by row count before
        // GROUP_CONCAT joins their ids with commas.
        String sqlCustmerId="select GROUP_CONCAT( DISTINCT customerid) as cids from (select count(*) as xsCount,customerid from Db_KcBianDong where type_dj = 0 %s and senddate <> '' Group by customerid) a where xsCount >= 10 order by xsCount desc limit 200";
        if (!TextUtil.isEmpty(productIds)){
             // For example, productIds "3,7" turns the slot into "and productid in (3,7)", so only
             // those products' rows count toward the 10-row threshold.
             sqlCustmerId =String.format(sqlCustmerId,"and productid in ("+productIds+")");
        }else {
            sqlCustmerId= String.format(sqlCustmerId,"");
        }
        Cursor cursorCustmerId =getCursorByAll(new SimpleSQLiteQuery(sqlCustmerId));
        if ((cursorCustmerId.getCount() !=0) && cursorCustmerId.moveToFirst()){
            customerIds=cursorCustmerId.getString(cursorCustmerId.getColumnIndex("cids"));
        }
        cursorCustmerId.close();
        // Without qualifying customers the second query would have an empty in-list, so the method
        // stops here.
        if (TextUtil.isEmpty(customerIds)) return null;
        String sql ="select * from (select * from (select count(*) as hotProductCount,productid as pid from Db_KcBianDong where customerid in (%s) and senddate between ? and ? Group By productid) a left join Db_Product b on a.pid = b.id) c where categoryid in (%s) and seriesid in (%s) and attrid in (%s) and id not in (%s) and name not null and id not in (%s)  and disable = 0 order by hotProductCount desc limit 1";
        // Every id list is spliced into the SQL text, so each argument must already be a
        // comma-separated id list. Only the two date bounds below are bound parameters.
        sql=String.format(sql,customerIds,userCondition.getCategoryids(),userCondition.getSeriesids(),userCondition.getAttrids(),productIds,excludeIds);
        // The bounds cover whole days: starTime gets " 00:00:00" and endTime gets " 23:59:59", so
        // both end dates are included by between.
        return getProductBySql(new SimpleSQLiteQuery(sql,new Object[]{starTime + " 00:00:00",endTime + " 23:59:59"}));

    }
//省份
    default List<Db_City> getAllSheng(){
        // Rows with type 0 are the top level of the region table; types 1 and 2 point up to them
        // through parentid0.
        String sql="select * from Db_City where type = 0 ";
        return  getCityBySql(new SimpleSQLiteQuery(sql));
    }
//地区
    default List<Db_City> getShengByShiIds(String shiIds){
        String id="";
        String sql="select GROUP_CONCAT( DISTINCT parentid0) as shengids from Db_City where id in (%s) and type = 1 ";
        sql=String.format(sql,shiIds);
        Cursor cursor =getCursorByAll(new SimpleSQLiteQuery(sql));
        if (cursor.getCount() !=0 && cursor.moveToFirst()){
            id=cursor.getString(cursor.getColumnIndex("shengids"));
        }
        cursor.close();
        // An empty concatenation returns an empty mutable list instead of calling findCityByIds
        // with a blank id.
        if (TextUtil.isEmpty(id)) return new ArrayList<Db_City>();
        // GROUP_CONCAT joins with commas by default, which this split undoes.
        return findCityByIds(Arrays.asList(id.split(",")));

    }

    /**
     * Same as getShengByShiIds, but starts from type-2 rows; their parentid0 also points directly
     * at the top level.
     */
    default List<Db_City> getShengByQuIds(String quids){
        String id="";
        String sql="select GROUP_CONCAT(DISTINCT parentid0) as shengids from Db_City where id in (%s) and type = 2  ";
        sql=String.format(sql,quids);
        Cursor cursor =getCursorByAll(new SimpleSQLiteQuery(sql));
        if (cursor.getCount() !=0 && cursor.moveToFirst()){
            id=cursor.getString(cursor.getColumnIndex("shengids"));
        }
        cursor.close();
        if (TextUtil.isEmpty(id)) return new ArrayList<Db_City>();
        return findCityByIds(Arrays.asList(id.split(",")));

    }

    //市
    default List<Db_City> getCityByQuIds(String queIds,String shengId){
        String id = "";
        String sql="select GROUP_CONCAT(DISTINCT parentid1) as cityids from Db_City where id in (%s) and parentid0= ? and type = 2  ";
        sql=String.format(sql,queIds);
        Cursor cursor =getCursorByAll(new SimpleSQLiteQuery(sql,new Object[]{shengId}));
        if (cursor.getCount() !=0 && cursor.moveToFirst()){
            id=cursor.getString(cursor.getColumnIndex("cityids"));
        }
        cursor.close();
        if (TextUtil.isEmpty(id)) return new ArrayList<Db_City>();
        return findCityByIds(Arrays.asList(id.split(",")));

    }
    //刷选项

    public List<Db_ShuXing> loadAllShuXing();
    public Cursor getShuXingCount();
    public List<Db_ShuXing> findShuXingByIds(List<String> ids);
    public Db_ShuXing finShuXingById(String id);
    public void deleteShuXing();
    public void deleteShuXing(List<Db_ShuXing> shuXings);
    public List<Db_ShuXing> getShuXingBySql(SimpleSQLiteQuery query);
    public void insertShuXing(List<Db_ShuXing> shuXings);


    /**
     * Looks up by both product id and customer id, in that argument order.
     */
    public Db_KcShuoMing findShuoMingByPidandcid(String productId, String customerId);
    public Cursor getKcShuoMingCount();
    public void deleteKcShuoMing(List<Db_KcShuoMing> kcShuoMings);
    public void deleteKcShuoMing();
    public List<Db_KcShuoMing> getKcShuoMingBySql(SimpleSQLiteQuery query);
    public void insertKcShuoMing(List<Db_KcShuoMing> kcShuoMings);



    public Cursor loadAllKcBianDong();
    public Cursor  getKcBianDongCount();
    public void deleteKcBianDong(List<Db_KcBianDong> kcBianDongs);
    public  void deleteKcBianDong();
    public List<Db_KcBianDong> getKcBianDongBySql(SimpleSQLiteQuery query);
    public void insertKcBianDong(List<Db_KcBianDong> kcBianDongs);





    //序列
    public List<Db_XiLie> loadAllXieLie();
    public List<Db_XiLie> findXiLieByIds(List<String> ids);
    public Cursor  getXiLieCount();
    public Db_XiLie  finXilieById(String id);
    public void deleteXiLie();
    public void deleteXiLie(List<Db_XiLie> xiLies);
    public List<Db_XiLie> getXiLieBySql(SimpleSQLiteQuery query);
    public void insertXilie(List<Db_XiLie> xiLies);

    //leibie
    public List<Db_LeiBie> loadAllLeiBie();
    public Cursor getLeiBieCount();
    public void deleteLeiBie();
    public void deleteLeiBie(List<Db_LeiBie> leiBies);
    List<Db_LeiBie> getLeiBieBySql(SimpleSQLiteQuery query);
    List<Db_LeiBie> findLeiBieByIds(List<String> ids);
    public Db_LeiBie finLeiBieById(String id);
    public void insertLeiBie(List<Db_LeiBie> leiBies);

    /**
     * Returned rows are not filtered by any argument, unlike the id lookups above.
     */
    public List<Db_Delete> findDelete();
    Cursor getDeleteCount();
    public void deleteDelete();
    public List<Db_Delete> getDeleteBySql(SimpleSQLiteQuery query);
    public void insertDelete(List<Db_Delete> deletes);

    //搜索历史
    public void deleteTitle();
    public void deleteTitle(List<Db_Title> titles);
    public List<Db_Title> getTitleBySql(SimpleSQLiteQuery query);
    public Cursor getTitleCount();
    public  void insertTitle(List<Db_Title> titles);
    public Cursor getBomCount();
    public void deleteBom();
    public List<Db_Bom> getBomBySql(SimpleSQLiteQuery query);
    public void deleteBom(List<Db_Bom> boms);
    public void insertBom(List<Db_Bom>boms);
    /**
     * Sums debt_balance over customers with the given ywyid whose nostatistics flag is 0, and
     * returns the sum in its string form. The result stays "" if the query throws; the exception
     * is only printed.
     */
    default String getDbBanlceByNos(String ywyId){
        String bance ="";
        try{
            String banceSql ="select sum(debt_balance) from Db_KeHu where ywyid = ? and nostatistics = 0 ";
            Cursor cs1 =getCursorByAll(new SimpleSQLiteQuery(banceSql,new Object[]{ywyId}));
            if (cs1.getCount() != 0 && cs1.moveToFirst()){
                // The query has one unnamed aggregate column, so it is read by index 0.
                bance =cs1.getString(0);
            }
            cs1.close();
            return bance;
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return bance;
    }

    /**
     * Computes the total QIANFEI of sales orders belonging to the given ywyid's customers. First
     * it concatenates their customerid values, then it sums over Db_XsOrder for those ids.
     * customerIds is reused to hold the sum as a string. The method returns "" when the user has
     * no customers or when either query throws.
     */
    default String queryQianKuanBykeHu(String ywyId){
        String customerIds ="";
        String qianKuanSql ="select group_concat(customerid) from Db_KeHu where ywyid = ?";
        try {
            Cursor cs =getCursorByAll(new SimpleSQLiteQuery(qianKuanSql,new Object[]{ywyId}));
            if (cs.getCount() != 0 && cs.moveToFirst()){
                customerIds =cs.getString(0);
            }
            cs.close();
            // Stops before building "in ( )" when the user has no customers.
            if (TextUtil.isEmpty(customerIds)) return "";
            // Only orders whose STATEINT is one of the listed codes count toward the total, and
            // the customer ids are spliced into the SQL text.
            String sql ="select SUM(QIANFEI) from Db_XsOrder WHERE CUSTOMERID in ( " + customerIds + ") AND STATEINT IN (0,1,2,9,12,13)";
            Cursor sumCursor =getCursorByAll(new SimpleSQLiteQuery(sql));
            if (sumCursor.getCount() != 0 && sumCursor.moveToFirst()){
                customerIds =sumCursor.getString(0);
            }
            sumCursor.close();
        }catch (Exception e){
            System.out.println(e.toString());
            customerIds ="";
        }
        return customerIds;

    }
}
