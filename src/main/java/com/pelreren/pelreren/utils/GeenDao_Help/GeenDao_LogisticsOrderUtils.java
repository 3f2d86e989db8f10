/*
 * Stores, queries, pages and deletes logistics order rows in a local greenDAO database, and turns
 * them into cashier list entries. Every method fetches the session from the shared DaoManager,
 * which the constructor initialises with a Context. Most queries build a WHERE clause string that
 * greenDAO places after its own SELECT of the entity columns, and bind values through ?
 * placeholders. Reply lists are held as JSON in the replyArr column: insertMultMeizi and
 * updateReplyList write that JSON, and setDataToList parses it back. Page numbers start at 1 and
 * are turned into SQL offsets, and most failures are printed and then returned as false, null, "0"
 * or an empty list.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.geendao.GeenDao_LogisticsOrderDao;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;

public class GeenDao_LogisticsOrderUtils {
    private static final String TAG = GeenDao_LogisticsOrderUtils.class.getSimpleName();

    /**
     * Shared DaoManager singleton; all methods reach the database only through its current
     * session.
     */
    private DaoManager mManager;

    /**
     * init must run before any getDaoSession call, so each instance initialises the shared manager
     * with the given Context.
     */
    public GeenDao_LogisticsOrderUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 批量插入或替换，回复列表先转成JSON保存
     */
    public boolean insertMultMeizi(final Gson gson,final ArrayList<GeenDao_LogisticsOrder> orderList) {
        boolean flag = false;
        try {
            // runInTx runs the whole batch in one transaction, so an exception in any insert rolls
            // back all rows of the batch and is then caught below.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_LogisticsOrder meizi : orderList) {
                        // The reply list is serialised to JSON into replyArr before the row is
                        // written, so the database column carries the list; setDataToList parses
                        // it back with Gson.
                        meizi.setReplyArr(gson.toJson(meizi.getReplylist()));
                        // insertOrReplace：如果已经存在，则替换；如果不存在，则插入（是根据id来的）
                        mManager.getDaoSession().insertOrReplace(meizi);
                    }
                }
            });
            // Only reached when runInTx returned without throwing, so true means the entire batch
            // committed.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除所有
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Removes every order row; an already empty table still returns true.
            mManager.getDaoSession().deleteAll(GeenDao_LogisticsOrder.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 修改一条已经存在的记录，要求传入的记录必须指定一个ID
     *
     * @param meizi
     * @return
     */
    public boolean updateMeizi(GeenDao_LogisticsOrder meizi) {
        boolean flag = false;
        try {
            // update matches the row by primary key; any exception it throws, such as for an
            // entity without a key, is caught and reported as false.
            mManager.getDaoSession().update(meizi);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据主键id查询记录
     *
     * @param key
     * @return
     */
    public GeenDao_LogisticsOrder queryMeiziById(long key) {
        // Returns null when no row has this key; deleteById and updateReplyList rely on that null
        // to skip missing orders.
        return mManager.getDaoSession().load(GeenDao_LogisticsOrder.class, key);
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<GeenDao_LogisticsOrder> queryMeiziByNativeSql(String sql, String[] selectionArg) {
        // sql is only the clause appended after greenDAO's SELECT, so callers pass text starting
        // with WHERE (or ORDER/LIMIT), and selectionArg fills the ? marks in order.
        return mManager.getDaoSession().queryRaw(GeenDao_LogisticsOrder.class, sql, selectionArg);
    }

    /**
     * 使用queryBuilder进行查询
     */
    public List<GeenDao_LogisticsOrder> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_LogisticsOrder> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsOrder.class);
        // Same key lookup as queryMeiziById, but gives a list, empty when no row matches.
        return queryBuilder.where(GeenDao_LogisticsOrderDao.Properties.Id.eq(id)).list();
    }

    public long queryCount(){
        long count = 0;
        try {
            QueryBuilder<GeenDao_LogisticsOrder> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsOrder.class);
            // On failure the count stays 0, so callers cannot tell an error from an empty table.
            count = queryBuilder.count();
        } catch (Exception e) {
            System.out.println(e.toString()) ;
        }
        return  count;
    }

    /**
     * 删除一条记录
     */
    public void deleteById(long id) {
        // The entity is loaded first because delete takes an entity; an unknown id does nothing.
        GeenDao_LogisticsOrder meizi = queryMeiziById(id);
        if (meizi != null) {
            mManager.getDaoSession().delete(meizi);
        }
    }

    /**
     * 删除多条记录
     */
    public void deleteByIds(String ids) {
        try {
            // For ids "3, 7,9" this gives ["3","7","9"] and the clause "Where id in (?,?,?)" with
            // each id bound as a parameter; an empty string yields one empty id that matches no
            // row.
            String[] idArr = splitList(ids);
            List list = queryMeiziByNativeSql("Where id in (" + placeholders(idArr.length) + ")", idArr);
            // All matched rows are deleted in one transaction, so a failure leaves none of them
            // deleted.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list.size(); i++) {
                        mManager.getDaoSession().delete(list.get(i));
                    }
                }
            });
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 按客户id查询，按更新时间倒序
     * **/
    public ArrayList<GeenDao_LogisticsOrder> find_newByCustionId(String customerid){

        try {
            ArrayList<GeenDao_LogisticsOrder> cursorList = new ArrayList<>();
            QueryBuilder<GeenDao_LogisticsOrder> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsOrder.class);
            // Orders of the customer are returned newest updatetime first; no match gives an empty
            // list, an exception gives null.
            cursorList = (ArrayList<GeenDao_LogisticsOrder>) queryBuilder.where(GeenDao_LogisticsOrderDao.Properties.Customerid.eq(customerid)).orderDesc(GeenDao_LogisticsOrderDao.Properties.Updatetime).list();
            return cursorList;

        } catch (Exception e) {
            System.out.println(e.toString());
            return  null ;
        }
    }

    /**
     * 检查订单
     */
    public ArrayList<GeenDao_LogisticsOrder> checkOrderByWuliu(String wuliuid_CODEorderno){
        ArrayList<GeenDao_LogisticsOrder> order_list = new ArrayList<>() ;

        // Input is a comma list of "logisticsid_expressnum" pairs, e.g. "12_A1,15_B2" gives the
        // lookups (12, A1) and (15, B2); each piece must contain "_", because index 1 of the split
        // is read outside the try.
        String[] str = wuliuid_CODEorderno.split(",") ;
        for(int i = 0 ; i < str.length; i++){
            String tmp = str[i] ;
            String logisticsd = tmp.split("_")[0] ;
            String exporessNum = tmp.split("_")[1] ;

            try {
               // unique() returns null for no match and throws for more than one match; the
               // exception is caught per pair, so that pair is skipped and the loop goes on with
               // the next.
               GeenDao_LogisticsOrder ordermodel = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsOrder.class).where(GeenDao_LogisticsOrderDao.Properties.Logisticsid.eq(logisticsd),GeenDao_LogisticsOrderDao.Properties.Expressnum.eq(exporessNum)).unique();

                if(ordermodel != null){
                    order_list.add(ordermodel) ;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return order_list ;
    }

    /**
     * Empties the order table by dropping it (if it exists) and creating it again; any exception
     * returns false.
     */
    public boolean dropTable(){
        try{
            // drop table
            mManager.getDaoSession().getGeenDao_LogisticsOrderDao();
            GeenDao_LogisticsOrderDao.dropTable(mManager.getDaoSession().getDatabase(),true);
            // recreate table
            mManager.getDaoSession().getGeenDao_LogisticsOrderDao();
            // ifNotExists is false, so creation relies on the preceding drop having removed the
            // table.
            GeenDao_LogisticsOrderDao.createTable(mManager.getDaoSession().getDatabase(), false);
            return true ;
        }catch(Exception ex){
            return false ;
        }
    }

    /**
     * State "0" counts unprinted rows, "100" counts all rows, and any other value is bound as the
     * isprinted value; the count is returned as text, starting from "0".
     */
    public String find_CountByState(String state_od){
        String count_od = "0";
        try {
            if(state_od.equals("0")){
                Cursor c = mManager.getDaoSession().getDatabase().rawQuery("SELECT count(*) FROM GeenDao_LogisticsOrder where isprinted = 0 ", null);
                // The empty branch leaves count_od at "0" when the cursor has no first row;
                // otherwise the single count(*) column is read as a string.
                if ((c.getCount() == 0) || !c.moveToFirst()) {

                }else{
                    count_od = c.getString(0);
                }
                // Each branch closes its own cursor after reading the one value.
                c.close() ;
            }else if(state_od.equals("100")){
                Cursor c = mManager.getDaoSession().getDatabase().rawQuery("SELECT count(*) FROM GeenDao_LogisticsOrder", null);
                if ((c.getCount() == 0) || !c.moveToFirst()) {

                }else{
                    count_od = c.getString(0);
                }
                c.close() ;
            }else{
                String strsql = "SELECT count(*) FROM GeenDao_LogisticsOrder where isprinted = ?";
                // The state string is bound as a parameter here rather than placed in the SQL
                // text.
                Cursor c = mManager.getDaoSession().getDatabase().rawQuery(strsql, new String[]{state_od});
                if ((c.getCount() == 0) || !c.moveToFirst()) {

                }else{
                    count_od = c.getString(0);
                }
                c.close() ;
            }

            // On an exception the catch returns whatever count_od held, "0" unless a value was
            // already read.
            return  count_od ;
        } catch (Exception e) {
            System.out.println(e.toString()) ;
            return  count_od ;
        }
    }

    public ArrayList<GeenDao_LogisticsOrder> find_orderByState(String wuliuid,int currpage,int pagesize,String state){
        // Page numbers start at 1: currpage 2 with pagesize 20 becomes offset 20, limit 20, i.e.
        // rows 21 to 40.
        currpage = currpage - 1;
        try {
            ArrayList<GeenDao_LogisticsOrder> cursorList = new ArrayList<>();
            QueryBuilder<GeenDao_LogisticsOrder> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsOrder.class);

            // "100" pages over all rows; "0" and every other state filter on isprinted equal to
            // the state, and all branches sort newest createdate first.
            if(state.equals("100"))
            {
                cursorList = (ArrayList<GeenDao_LogisticsOrder>)  queryBuilder.orderDesc(GeenDao_LogisticsOrderDao.Properties.Createdate).limit(pagesize).offset(currpage*pagesize).list();
            }else if (state.equals("0")){
                cursorList = (ArrayList<GeenDao_LogisticsOrder>)  queryBuilder.where(GeenDao_LogisticsOrderDao.Properties.Isprinted.eq(state)).orderDesc(GeenDao_LogisticsOrderDao.Properties.Createdate).limit(pagesize).offset(currpage*pagesize).list();
            }else{
                cursorList = (ArrayList<GeenDao_LogisticsOrder>)  queryBuilder.where(GeenDao_LogisticsOrderDao.Properties.Isprinted.eq(state)).orderDesc(GeenDao_LogisticsOrderDao.Properties.Createdate).limit(pagesize).offset(currpage*pagesize).list();
            }
            return cursorList;
        }catch (Exception e){
            System.out.println(e.toString()) ;
            // An exception returns null, unlike the search methods that return an empty list.
            return  null ;
        }
    }

    public ArrayList<GeenDao_LogisticsOrder> find_orderByStateOutId(int currpage,int pagesize,String outId,String churuku_user,String churuku_add){
        // Converts the 1-based page number to a zero-based page index for the LIMIT offset.
        currpage = currpage - 1;
        try {
            ArrayList<GeenDao_LogisticsOrder> cursorList = new ArrayList<>();
            String[] outIds = splitList(outId);
            // Rows whose ID is in outId are excluded, and only CHURUKU_STATE '0' rows with exactly
            // this TAKEUSER and ADDRESS remain; with outId "5,8", currpage 3 and pagesize 10 the
            // clause is "ID NOT IN (?,?) ... LIMIT 20,10".
            String sql = "WHERE ID NOT IN ("+ placeholders(outIds.length) +") AND CHURUKU_STATE == '0' AND TAKEUSER == ? AND ADDRESS == ?  ORDER BY  CREATEDATE DESC LIMIT "+ currpage*pagesize + ","+ pagesize ;
            // Arguments follow the placeholder order: the excluded ids first, then the user, then
            // the address.
            String[] args = new String[outIds.length + 2];
            System.arraycopy(outIds, 0, args, 0, outIds.length);
            args[outIds.length] = churuku_user;
            args[outIds.length + 1] = churuku_add;
            List list = mManager.getDaoSession().queryRaw(GeenDao_LogisticsOrder.class,sql,args) ;
            cursorList = (ArrayList<GeenDao_LogisticsOrder>) list ;
            return cursorList;
        }catch (Exception e){
            System.out.println(e.toString()) ;
            return  null ;
        }
    }

    /**
     * 出入库查询
     * 101：CHURUKU_STATE 为 1、3
     * 102：CHURUKU_STATE 为 2、4
     * */
    public ArrayList<GeenDao_LogisticsOrder> find_orderByChurukuState(String state,int currpage,int pagesize){
            try {
                currpage = currpage-1 ;
                String sql = "" ;
                // "101" selects CHURUKU_STATE 1 or 3 and "102" selects 2 or 4, both newest
                // createdate first; any other state leaves the clause empty, so no filter, order
                // or limit is applied.
                if(state.equals("101")){
                    sql = "WHERE CHURUKU_STATE IN (1,3) ORDER BY  CREATEDATE DESC LIMIT "+ currpage*pagesize + ","+ pagesize ;
                }else if(state.equals("102")){
                    sql = "WHERE CHURUKU_STATE IN (2,4) ORDER BY  CREATEDATE DESC LIMIT "+ currpage*pagesize + ","+ pagesize ;
                }
                // No arguments are passed because the clause contains no ? placeholders.
                List list = mManager.getDaoSession().queryRaw(GeenDao_LogisticsOrder.class,sql) ;
                ArrayList<GeenDao_LogisticsOrder> cursorList = (ArrayList<GeenDao_LogisticsOrder>) list ;
                return cursorList ;

            } catch (Exception e) {
                System.out.println(e.toString()) ;
                return  null ;
            }
    }

    /**
     * 单条查询
     * */

    public GeenDao_LogisticsOrder find_LogisticsOrderById(String checknum,String EXPRESSNUM){
        try {
            GeenDao_LogisticsOrder model = null ;

            // Takes the single newest-senddate row of a customer while skipping one Id.
            String sql = "WHERE customerid == ? AND Id != ? ORDER BY senddate DESC  LIMIT 0,1 ";

            // Arguments bind in order: EXPRESSNUM fills the customerid placeholder and checknum
            // fills the Id != placeholder.
            List list = mManager.getDaoSession().queryRaw(GeenDao_LogisticsOrder.class,sql,EXPRESSNUM,checknum) ;

            if(list.size() != 0)
            {
                return  (GeenDao_LogisticsOrder) list.get(0) ;
            }

            // model is still null here, so no match and an exception both give null.
            return model;
        } catch (Exception e) {
            System.out.println(e.toString()) ;
            return  null ;
        }

    }

    /**
     *插入单个数据（插入或者替换）
     * */
    public void insentData(GeenDao_LogisticsOrder model){
        try {
            // Inserts a new row or replaces the one with the same key; failures are only printed.
            mManager.getDaoSession().insertOrReplace(model);
        } catch (Exception e) {
            System.out.println(e.toString()) ;
        }
    }

    /**
     * 查询接口，输入关键词，返回LIST
     **/
    public ArrayList<GeenDao_LogisticsOrder> search_isprintorderdataByKW(String keyWord, int currpage, String printstate) {

        List list = new ArrayList<>() ;
        // Converts the 1-based page number to a zero-based index; the page size here is fixed at
        // 10, so currpage 1 gives LIMIT 0,10.
        currpage = currpage - 1;
        try {

            // An empty keyword returns an empty list without querying.
            if (Utils.isEmpty(keyWord)) {
                return (ArrayList<GeenDao_LogisticsOrder>) list;
            }

            // 单引号转义，避免拼接进SQL字符串时出错
            keyWord = keyWord.replace("'", "''");
            // Spaces and commas both separate tokens: "Li 138" becomes ["Li","138"]; two spaces in
            // a row give an empty token, whose LIKE '%%' matches every row.
            keyWord = keyWord.replace(" ", ",");
            String[] p1 = keyWord.split(",");

            if (p1.length == 1) {
                // For one token, a row matches when any of the eight columns contains it; "100"
                // adds no print filter, "0" adds isprinted = '0', and other states bind isprinted
                // as a parameter.
                if (printstate.equals("100")) {
                    String whereSQL = "WHERE (fahuouser LIKE '%" + p1[0] + "%' OR takeuser LIKE '%"
                            + p1[0] + "%' OR takephone LIKE '%" + p1[0]
                            + "%' OR address LIKE '%" + p1[0] + "%' OR ordernum LIKE '%"
                            + p1[0] + "%' OR expressnum LIKE '%" + p1[0]
                            + "%'  OR ordernum_old LIKE '%" + p1[0]
                            + "%' OR logisticsname LIKE '%" + p1[0] + "%')  ORDER BY createdate DESC  " +
                            "LIMIT " + currpage*10 + ",10 " ;

                    String sql = whereSQL;
                    list = queryMeiziByNativeSql(sql, new String[]{});
                }else if(printstate.equals("0"))
                {
                    String whereSQL = "WHERE (fahuouser LIKE '%" + p1[0] + "%' OR takeuser LIKE '%"
                            + p1[0] + "%' OR takephone LIKE '%" + p1[0]
                            + "%' OR address LIKE '%" + p1[0] + "%' OR ordernum LIKE '%"
                            + p1[0] + "%' OR expressnum LIKE '%" + p1[0]
                            + "%'  OR ordernum_old LIKE '%" + p1[0]
                            + "%' OR logisticsname LIKE '%" + p1[0] + "%') AND isprinted = '0' ORDER BY createdate DESC  " +
                            "LIMIT " + currpage*10 + ",10 " ;

                    String sql = whereSQL;
                    list = queryMeiziByNativeSql(sql, new String[]{});

                }
                else{
                    String whereSQL = "WHERE (fahuouser LIKE '%" + p1[0] + "%' OR takeuser LIKE '%"
                            + p1[0] + "%' OR takephone LIKE '%" + p1[0]
                            + "%' OR address LIKE '%" + p1[0] + "%' OR ordernum LIKE '%"
                            + p1[0] + "%' OR expressnum LIKE '%" + p1[0]
                            + "%'  OR ordernum_old LIKE '%" + p1[0]
                            + "%' OR logisticsname LIKE '%" + p1[0] + "%') AND isprinted = ? ORDER BY createdate DESC  " +
                            "LIMIT " + currpage*10 + ",10 " ;

                    String sql = whereSQL;
                    list = queryMeiziByNativeSql(sql, new String[]{printstate});
                }
            }
            else{
                String whereSQL = "WHERE ";
                // Each token gets its own OR group over the eight columns, and the groups are
                // joined with AND, so every token must match some column of the row.
                for (int i = 0; i < p1.length; i++) {
                    whereSQL += " (fahuouser LIKE '%" + p1[i] + "%' OR takeuser LIKE '%"
                            + p1[i] + "%' OR takephone LIKE '%" + p1[i]
                            + "%' OR address LIKE '%" + p1[i] + "%' OR ordernum LIKE '%"
                            + p1[i] + "%' OR expressnum LIKE '%" + p1[i]
                            + "%' OR ordernum_old LIKE '%" + p1[i]
                            + "%' OR logisticsname LIKE '%" + p1[i] + "%' ) AND"
                    ;
                }
    if(printstate.equals("100")) {

        // Dropping the last three characters removes the trailing "AND" that the loop appends
        // after the final group.
        String sql = whereSQL.substring(0, whereSQL.length() - 3) + " ORDER BY createdate DESC  " +
                "LIMIT " + currpage * 10 + ",10 ";
        list = queryMeiziByNativeSql(sql, new String[]{});
    }else if(printstate.equals("0")){
        String sql = whereSQL.substring(0, whereSQL.length() - 3) + " AND isprinted = '" + printstate + "' ORDER BY createdate DESC  " +
                "LIMIT " + currpage * 10 + ",10 ";
        list = queryMeiziByNativeSql(sql, new String[]{});

    }else{
        String sql = whereSQL.substring(0, whereSQL.length() - 3) + " AND isprinted = ? ORDER BY createdate DESC  " +
                "LIMIT " + currpage * 10 + ",10 ";
        list = queryMeiziByNativeSql(sql, new String[]{printstate});

    }
            }

        } catch (Exception e) {
            // On an exception the method returns whatever list held, the initial empty list if the
            // failure came before the query.
            System.out.println(e.toString());
        }

        return (ArrayList<GeenDao_LogisticsOrder>)list ;
    }

    /**
     * 将运单数据转换为收银列表数据
     * @param logisticsOrderList
     * @param cachierList
     * */
    public ArrayList<Entity_Cashier> setDataToList(Context context,ArrayList<GeenDao_LogisticsOrder> logisticsOrderList,ArrayList<Entity_Cashier> cachierList){
        // The caller's list is cleared and refilled, and the same instance is returned; a null or
        // empty order list leaves it empty.
        cachierList.clear();

        // A logistics info helper is created for each call to look up the header image of each
        // order's logistics id.
        GeenDao_LogisticsInfoUtils logisticsInfo = new GeenDao_LogisticsInfoUtils(context) ;
        if(logisticsOrderList != null && logisticsOrderList.size() != 0)
            {
                for(int i=0; i< logisticsOrderList.size();i++) {
                    Entity_Cashier cachier = new Entity_Cashier();

                    GeenDao_LogisticsOrder logisticsOrder = logisticsOrderList.get(i) ;
                    cachier.setId(logisticsOrder.getId());
                    cachier.setTakephone(logisticsOrder.getTakephone());
                    cachier.setCreatedate(logisticsOrder.getCreatedate());
                    cachier.setOrdernum(logisticsOrder.getOrdernum());
                    cachier.setExpressnum(logisticsOrder.getExpressnum());
                    cachier.setLogistics_wd(logisticsOrder.getLogistics_wd());
                    cachier.setCarryfee(logisticsOrder.getCarryfee());
                    cachier.setTakeuser(logisticsOrder.getTakeuser());
                    cachier.setSenddate_real(logisticsOrder.getSenddate_real());
                    cachier.setAgencyprice(logisticsOrder.getAgencyprice());
                    cachier.setLogisticsid(logisticsOrder.getLogisticsid());
                    cachier.setLogisticsstr(logisticsOrder.getLogisticsstr());
                    cachier.setIsprinted(logisticsOrder.getIsprinted());
                    cachier.setUpdatetime(logisticsOrder.getUpdatetime());
                    cachier.setCount_print(logisticsOrder.getCount_print());
                    cachier.setPaytype(logisticsOrder.getPaytype());
                    cachier.setCheckjian(logisticsOrder.getCheckjian());
                    cachier.setCreateid(logisticsOrder.getCreateid());
                    cachier.setOrderid(logisticsOrder.getOrderid());
                    cachier.setArea(logisticsOrder.getArea());
                    cachier.setCity(logisticsOrder.getCity());
                    cachier.setProvince(logisticsOrder.getProvince());
                    cachier.setFtype(logisticsOrder.getType());
                    cachier.setFtype2(logisticsOrder.getType2());
                    cachier.setLogisticsname(logisticsOrder.getLogisticsname());
                    cachier.setFahuousername(logisticsOrder.getFahuouser());
                    cachier.setAddress(logisticsOrder.getAddress());
                    cachier.setCustomerid(logisticsOrder.getCustomerid());

                    // logisticsid must be numeric text, since parseLong runs outside any try; when
                    // no info row exists, the header image is set to "".
                    GeenDao_LogisticsInfo loc = logisticsInfo.queryMeiziById(Long.parseLong(logisticsOrder.getLogisticsid())) ;
                    if(loc != null){
                        cachier.setHeadimg(loc.getHeadimg());
                    }else{
                        cachier.setHeadimg("");
                    }
                    // Without stored JSON the in-memory reply list is copied; otherwise replyArr
                    // is parsed with Gson into a list of Entity_Reply.
                    if(Utils.isEmpty(logisticsOrder.getReplyArr())){
                        cachier.setReplylist(logisticsOrder.getReplylist());
                    }else{
                        Type type = new TypeToken<List<Entity_Cashier.Entity_Reply>>(){}.getType();
                        ArrayList<Entity_Cashier.Entity_Reply> arrList = new Gson().fromJson(logisticsOrder.getReplyArr(),type) ;
                        cachier.setReplylist(arrList);
                    }
                    cachierList.add(cachier) ;
                }

            }
            return  cachierList ;
    }

    public void SaveReplyList(ArrayMap params,final HandlerUtils.HandlerHolder handlerHolder,Context context){

        // Posts params to the server; the callback reports to handlerHolder with what 404 on
        // failure and what 300 on a response.
        OKHttpUtils.doPostRequest(context,"account=PINDAN_MOBILE_CLIENT&act=Save_Ordersendinfo_Reply&",params,new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage() ;
                msg.what = 404 ;
                handlerHolder.sendMessage(msg) ;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the local update so its text can be sent as msg.obj
                // afterwards.
                String strresult = response.body().string() ;
                // params must hold "order_sendinfoid" as a numeric string and "replylist" as JSON;
                // both are read back here so the local row stores the same JSON that was sent.
                String order_sendinfoid = (String) params.get("order_sendinfoid") ;
                String data = (String) params.get("replylist") ;
                // The local row is updated whenever any response arrives, whatever the body says.
                updateReplyList(order_sendinfoid,data) ;
                Message msg = handlerHolder.obtainMessage() ;
                msg.what = 300 ;
                msg.obj = strresult;
                handlerHolder.sendMessage(msg) ;


            }
        });
    }
    public void updateReplyList(String orderid,String replyarr){
        // orderid must be numeric text, or parseLong throws; an unknown id leaves the database
        // unchanged.
        GeenDao_LogisticsOrder obj =  queryMeiziById(Long.parseLong(orderid)) ;
        if(obj != null){
            obj.setReplyArr(replyarr);
            updateMeizi(obj) ;
        }
    }

    public ArrayList<GeenDao_LogisticsOrder> queryOrderByTakerPhone(List<String> orderlist){
        String keyword = "";
        ArrayList<GeenDao_LogisticsOrder> arrList = new ArrayList<>();
        String[] args = new String[orderlist.size()];
        // Builds one ? per phone number: three numbers give "?,?,?", each number bound in list
        // order.
        for (int i = 0; i < orderlist.size(); i++) {
            keyword += "?,";
            args[i] = orderlist.get(i);
        }

        // Removes the trailing comma so the IN list ends cleanly.
        if (keyword.endsWith(",")) {
            keyword = keyword.substring(0, keyword.length() - 1);
        }

        try {
            String strSQL = "WHERE TAKEPHONE IN (" + keyword + ")";
            // Phones are matched exactly; an exception leaves the empty list to return.
            arrList = (ArrayList<GeenDao_LogisticsOrder>) queryMeiziByNativeSql(strSQL, args);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return arrList;
    }

    public ArrayList<GeenDao_LogisticsOrder> queryOrderByExpressnum(List<String> orderlist){
        String keyword = "";
        String[] args = new String[orderlist.size()];
        for (int i = 0; i < orderlist.size(); i++) {
            // Each entry becomes a substring match; ["A1","B2"] gives " EXPRESSNUM LIKE ? OR
            // EXPRESSNUM LIKE ?" with args "%A1%" and "%B2%".
            keyword += " EXPRESSNUM LIKE ? OR";
            args[i] = "%" + orderlist.get(i) + "%";
        }

        //去掉最后的“OR”字符串
        if (keyword.endsWith("OR")) {
            keyword = keyword.substring(0, keyword.length() - 2);
        }

        ArrayList<GeenDao_LogisticsOrder> arrList = new ArrayList<>();
        try {
            // The clause fragment starts with a space, so "WHERE" needs none of its own.
            String strSQL = "WHERE" + keyword;
            arrList = (ArrayList<GeenDao_LogisticsOrder>) queryMeiziByNativeSql(strSQL, args);
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        return arrList;
    }

    public ArrayList<GeenDao_LogisticsOrder> queryOrderByTakerUser(List<String> orderlist){
        String keyword = "";
        String[] args = new String[orderlist.size()];
        for (int i = 0; i < orderlist.size(); i++) {
            // Same OR-joined substring match as queryOrderByExpressnum, applied to TAKEUSER.
            keyword += " TAKEUSER LIKE ? OR";
            args[i] = "%" + orderlist.get(i) + "%";
        }

        //去掉最后的“OR”字符串
        if (keyword.endsWith("OR")) {
            keyword = keyword.substring(0, keyword.length() - 2);
        }
        ArrayList<GeenDao_LogisticsOrder> arrList = new ArrayList<>();
        try {
            String strSQL = "WHERE" + keyword;
             arrList = (ArrayList<GeenDao_LogisticsOrder>)  queryMeiziByNativeSql(strSQL, args);
        } catch (Exception e) {
            System.out.println(e.toString()) ;
        }

        return arrList ;
    }

    /**
     * 通过物流id和月份范围分页查询
     */

    public ArrayList<GeenDao_LogisticsOrder> find_orderBydateAndCUSTOMERID(String logisticsid, String s_datefrom,String s_dateto,int currpage,int pagesize){
        // Converts the 1-based page to an offset; s_datefrom and s_dateto are split on "-" and
        // their first two parts read as year and month.
        currpage = currpage - 1;
        List list = new ArrayList<>() ;
        String startDate[] = Utils.strToArray(s_datefrom,"-");
        String endDate[] = Utils.strToArray(s_dateto,"-");
        try {
            // senddate is compared as text between the first day of the start month at 00:00:00
            // and the last day of the end month at 23:59:59, newest first; only logisticsid is
            // bound.
            list =  queryMeiziByNativeSql(" WHERE logisticsid = ?  AND senddate between '" + Utils.getFirstDayOfMonth(Integer.parseInt(startDate[0]),Integer.parseInt(startDate[1])) +
                    "00:00:00' AND '" + Utils.getLastDayOfMonth(Integer.parseInt(endDate[0]),Integer.parseInt(endDate[1])) + "23:59:59' order by senddate desc limit " +  currpage*pagesize +"," + pagesize,new String[] {logisticsid}) ;
        } catch (Exception e) {
            // Any parse or query failure is printed and the empty list is returned.
            e.printStackTrace();
        }
        ArrayList<GeenDao_LogisticsOrder> list2 = (ArrayList<GeenDao_LogisticsOrder>)list ;

        return list2 ;
    }

    /**
     * 收款查询：type2=0、isdsyd=0、churuku_state=0 且代收金额大于0，每页15条
     *
     * @return list
     */
    public ArrayList<GeenDao_LogisticsOrder> findOrderBylogidShouKuan(String condition,String logisticsid,int currpage){
        // Page size is fixed at 15: currpage 2 gives LIMIT 15,15.
        currpage = currpage - 1;
        List<GeenDao_LogisticsOrder> list = new ArrayList<>();
        try {
            String where = "";
            String strSQL;
            if (!Utils.isEmpty(condition)) {

                // 单引号转义，避免拼接进SQL字符串时出错
                condition = condition.replace("'", "''");
                condition = condition.replace(" ", ",");
                String[] p1 = condition.split(",");

                // The single-token branch ends with "AND " and the multi-token loop with "AND", so
                // both join directly onto " logisticsid = ?".
                if (p1.length == 1) {
                    where += "WHERE (fahuouser LIKE '%" + p1[0] + "%' OR takeuser LIKE '%"
                            + p1[0] + "%' OR takephone LIKE '%" + p1[0]
                            + "%' OR address LIKE '%" + p1[0] + "%' OR ordernum LIKE '%"
                            + p1[0] + "%' OR expressnum LIKE '%" + p1[0]
                            + "%'  OR ordernum_old LIKE '%" + p1[0]
                            + "%' OR logisticsname LIKE '%" + p1[0] + "%')  AND ";

                } else {
                    where += "WHERE ";

                    for (int i = 0; i < p1.length; i++) {
                        where += " (fahuouser LIKE '%" + p1[i] + "%' OR takeuser LIKE '%"
                                + p1[i] + "%' OR takephone LIKE '%" + p1[i]
                                + "%' OR address LIKE '%" + p1[i] + "%' OR ordernum LIKE '%"
                                + p1[i] + "%' OR expressnum LIKE '%" + p1[i]
                                + "%' OR ordernum_old LIKE '%" + p1[i]
                                + "%' OR logisticsname LIKE '%" + p1[i] + "%' ) AND";
                    }
                }
                where += " logisticsid = ?";
                // agencyprice+0 makes SQLite compare the value numerically even when it is stored
                // as text; results are ordered oldest senddate_real first.
                strSQL = where + " and type2 = '0' and isdsyd ='0' and churuku_state = '0' and agencyprice+0 > 0 order by senddate_real asc limit " + currpage * 15  + "," + 15;

            } else {
                where += " WHERE logisticsid = ?";
                strSQL = where + " and type2 = '0' and isdsyd ='0'" + "and churuku_state = '0' and agencyprice+0 > 0 order by senddate_real asc limit " + currpage * 15  + "," + 15;
            }

            // logisticsid is the only ? in both branches, so a single argument is bound.
            list = queryMeiziByNativeSql(strSQL, new String[]{logisticsid});

        } catch (Exception e) {
            e.printStackTrace();
        }

        return (ArrayList<GeenDao_LogisticsOrder>)list ;
    }

    /**
     * 按物流id和打印状态分页查询运单，状态100时查询代收运单
     *
     * @return list
     */
    public ArrayList<GeenDao_LogisticsOrder> findOrderBylogidisPrint(String condition,String printstate,String logisticsid,int currpage){
        currpage = currpage - 1;
        List<GeenDao_LogisticsOrder> list = new ArrayList<>();
        try {
            String where = "";
            String ordertype = "" ;
            String[] args;
            // Except for "100", isprinted is bound after logisticsid, matching their placeholder
            // order in the SQL; "100" instead keeps rows with type2 '0', isdsyd '0' and a positive
            // agencyprice.
            if (!printstate.equals("100")) {
                ordertype += " and isprinted = ?";
                args = new String[]{logisticsid, printstate};
            }else{
                ordertype += " and type2 = '0' and isdsyd ='0' and agencyprice+0 > 0  ";
                args = new String[]{logisticsid};
            }
            String strSQL = "" ;
             if(!Utils.isEmpty(condition)){

                 // 单引号转义，避免拼接进SQL字符串时出错
                 condition = condition.replace("'", "''");
                 condition = condition.replace(" ", ",");
                 String[] p1 = condition.split(",");

                 if (p1.length == 1) {
                        where += "WHERE (fahuouser LIKE '%" + p1[0] + "%' OR takeuser LIKE '%"
                                + p1[0] + "%' OR takephone LIKE '%" + p1[0]
                                + "%' OR address LIKE '%" + p1[0] + "%' OR ordernum LIKE '%"
                                + p1[0] + "%' OR expressnum LIKE '%" + p1[0]
                                + "%'  OR ordernum_old LIKE '%" + p1[0]
                                + "%' OR logisticsname LIKE '%" + p1[0] + "%')  AND ";

                    } else {
                        where += "WHERE ";

                        for (int i = 0; i < p1.length; i++) {
                            where += " (fahuouser LIKE '%" + p1[i] + "%' OR takeuser LIKE '%"
                                    + p1[i] + "%' OR takephone LIKE '%" + p1[i]
                                    + "%' OR address LIKE '%" + p1[i] + "%' OR ordernum LIKE '%"
                                    + p1[i] + "%' OR expressnum LIKE '%" + p1[i]
                                    + "%' OR ordernum_old LIKE '%" + p1[i]
                                    + "%' OR logisticsname LIKE '%" + p1[i] + "%' ) AND";
                        }
                    }
                 // Search groups come first, then logisticsid, then the state filter, with
                 // churuku_state '0' and 15 rows per page ordered by senddate_real ascending.
                 strSQL = where + " logisticsid = ?" + ordertype + " and churuku_state = '0' order by senddate_real asc " +
                         "limit " + currpage*15 + ","  + 15;



            }else{
                 strSQL = " WHERE logisticsid = ?" + ordertype + " and churuku_state = '0' order by senddate_real asc " +
                         " limit " + currpage*15 + ","  + 15;
             }

            list = queryMeiziByNativeSql(strSQL, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  (ArrayList<GeenDao_LogisticsOrder>)list ;
    }

    /**
     * Splits on commas and trims each part: "1, 2" gives ["1","2"].
     */
    private static String[] splitList(String values) {
        String[] parts = values.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Builds count comma-separated ? marks for an IN list: 3 gives "?,?,?" and 0 gives "".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("?");
        }
        return sb.toString();
    }

}
