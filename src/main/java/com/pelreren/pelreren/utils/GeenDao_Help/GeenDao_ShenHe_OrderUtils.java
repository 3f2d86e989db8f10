/*
 * Wraps a shared DAO session with helpers for the GeenDao_ShenHe_Order table: batch upsert,
 * deletion, a table rebuild, lookups by key, paged filtered list queries, single-field updates,
 * and mapping of stored codes to display text. The constructor fetches the DaoManager instance and
 * calls init with the context, and every other method then takes its session from it. Most list
 * queries build a WHERE clause as text and pass it, with positional arguments, to
 * queryMeiziByNativeSql, which hands both to the session's queryRaw. Paged queries return 15 rows
 * from a 1-based page number, and most query methods print exceptions and fall back to an empty
 * list, null, zero or false.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.geendao.GeenDao_ShenHe_OrderDao;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理通用模块
 */
public class GeenDao_ShenHe_OrderUtils {

    /**
     * Shared manager whose session every method reads; set once in the constructor.
     */
    private DaoManager mManager;
    private static final String TAG="GeenDao_ShenHe_OrderUtils";

    /**
     * Runs init with the given context before any query, because all methods below call
     * getDaoSession on this manager.
     */
    public  GeenDao_ShenHe_OrderUtils(Context context){
        mManager=DaoManager.getInstance();
        mManager.init(context);
    }

    /*
    批量插入
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_ShenHe_Order> orders){
        // Returns true only when the whole batch was written.
        boolean flag=false;
        try {
            // All upserts run inside one runInTx call, so an exception part way through rolls the
            // batch back and leads to false instead of leaving some rows written.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_ShenHe_Order order:orders){
                        // insertOrReplace overwrites a row that already has the same key, so
                        // sending an order twice updates it rather than failing.
                        mManager.getDaoSession().insertOrReplace(order);
                    }
                }
            });
            flag=true;
        }catch(Exception ex){
            flag=false;
            ex.printStackTrace();
        }
        return flag;
    }


    /**
     * 删除所有数据
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Clears every row of the table but keeps the table itself, unlike dropTable.
            mManager.getDaoSession().deleteAll(GeenDao_ShenHe_Order.class);
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /*
    根据id删除
     */
    public void deleteByIds(String ids){
        try {
            // ids is pasted into the IN list as text, e.g. "3,7" gives "Where id in (3,7)";
            // matching entities are loaded first so each can be deleted through the session.
            final List<GeenDao_ShenHe_Order> list=queryMeiziByNativeSql("Where id in ("+ids+")", new String[0]);
            // The deletes share one transaction; any exception, including one from the query
            // above, is only printed and the method returns normally.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for(int i=0;i<list.size();i++){
                        mManager.getDaoSession().delete(list.get(i));
                    }
                }
            });
        }catch (Exception ex){
            System.out.println(ex.toString());
        }
    }

    /**
     * 删除并重建表
     */
    public void dropTable() {
        //删除表
        mManager.getDaoSession().getGeenDao_ShenHe_OrderDao();
        // Drops the table, passing true so a missing table is not an error; all stored orders are
        // lost.
        GeenDao_ShenHe_OrderDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        //再创建表
        mManager.getDaoSession().getGeenDao_ShenHe_OrderDao();
        // Recreates the empty table straight after the drop, so later queries find it again.
        GeenDao_ShenHe_OrderDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }


    /**
     * 查询单个数据
     */
    public GeenDao_ShenHe_Order queryMeiziById(long id) {
        //使用id作为主键
        return mManager.getDaoSession().load(GeenDao_ShenHe_Order.class,id);
    }

    /**
     * 查询集合（原生SQL条件）
     */
    public List<GeenDao_ShenHe_Order> queryMeiziByNativeSql(String paramsql, String[] args) {
        // paramsql is the text that follows the table's SELECT, starting with WHERE, and each ? in
        // it is filled from args in order.
        return mManager.getDaoSession().queryRaw(GeenDao_ShenHe_Order.class, paramsql, args);
    }

    /**
     * 查询集合（条件查询）
     */
    public List<GeenDao_ShenHe_Order> queryMeiziByQueryBuilder(long id) {
        // Same result as queryMeiziById but as a list, empty when no row has that id.
        return mManager.getDaoSession().queryBuilder(GeenDao_ShenHe_Order.class)
                .where(GeenDao_ShenHe_OrderDao.Properties.Id.eq(id)).list();
    }

    public long queryCount(){
        long count=0;
        try {
            // On error the count falls back to 0, the same value an empty table gives.
            count=mManager.getDaoSession().queryBuilder(GeenDao_ShenHe_Order.class).count();
        }catch (Exception ex){
            System.out.println(ex.toString());
            count=0;
        }
        return count;
    }

    /*
   流水账单(个人)
    */
    public ArrayList<GeenDao_ShenHe_Order> findLiuShuiByClientID(String type,String ids,String startyear,String endyear,int pager){
        // Turns the 1-based page into a 0-based one for the LIMIT offset: page 3 becomes 2, offset
        // 30, rows 31 to 45.
        pager-=1;
        List<GeenDao_ShenHe_Order> list=new ArrayList<GeenDao_ShenHe_Order>();
        // startyear and endyear are split on "-" into year and month, e.g. "2021-04" gives
        // ["2021","04"], which parseInt turns into 2021 and 4.
        String newstartyear[]= Utils.strToArray(startyear,"-");
        String newendyear[]=Utils.strToArray(endyear,"-");
        // ids is inserted as raw text into the IN list; each branch below appends the
        // type-specific filters after the trailing AND.
        String paramsql="WHERE directionid in ("+ids+") AND ";
        if(type.equals("1")){
            // Every branch filters on state_shenhe 100, which getTextFromState_SheHe labels
            // approved, and keeps rows whose date_multiple lies between the first day of the start
            // month plus "00:00:00" and the last day of the end month plus "23:59:59", newest
            // first.
            paramsql+=" moneytype = '4' AND acttype IN (1,3) AND state_shenhe = '100' AND directiontype = '2' AND date_multiple between '"+Utils.getFirstDayOfMonth(Integer.parseInt(newstartyear[0]),Integer.parseInt(newstartyear[1]))+"00:00:00' and '"+Utils.getLastDayOfMonth(Integer.parseInt(newendyear[0]),Integer.parseInt(newendyear[1]))+"23:59:59' order by date_multiple desc limit "+pager*15+",15";
        }else if(type.equals("2")){
            paramsql+=" moneytype in (3,5,8,9) AND state_shenhe in (100) AND directiontype = '1' AND date_multiple between '"+Utils.getFirstDayOfMonth(Integer.parseInt(newstartyear[0]),Integer.parseInt(newstartyear[1]))+"00:00:00' and '"+Utils.getLastDayOfMonth(Integer.parseInt(newendyear[0]),Integer.parseInt(newendyear[1]))+"23:59:59' order by date_multiple desc limit "+pager*15+",15";
        }else if(type.equals("3")){
            paramsql+=" moneytype = '12' AND state_shenhe in (100) AND directiontype = '8' AND date_multiple between '"+Utils.getFirstDayOfMonth(Integer.parseInt(newstartyear[0]),Integer.parseInt(newstartyear[1]))+"00:00:00' and '"+Utils.getLastDayOfMonth(Integer.parseInt(newendyear[0]),Integer.parseInt(newendyear[1]))+"23:59:59' order by date_multiple desc limit "+pager*15+",15";
        }else if(type.equals("4")){
            paramsql+=" moneytype = '2' AND state_shenhe in (100) AND directiontype = '5' AND date_multiple between '"+Utils.getFirstDayOfMonth(Integer.parseInt(newstartyear[0]),Integer.parseInt(newstartyear[1]))+"00:00:00' and '"+Utils.getLastDayOfMonth(Integer.parseInt(newendyear[0]),Integer.parseInt(newendyear[1]))+"23:59:59' order by date_multiple desc limit "+pager*15+",15";
        }else if(type.equals("5")){
            paramsql+=" moneytype = '11' AND state_shenhe in (100) AND directiontype = '7' AND date_multiple between '"+Utils.getFirstDayOfMonth(Integer.parseInt(newstartyear[0]),Integer.parseInt(newstartyear[1]))+"00:00:00' and '"+Utils.getLastDayOfMonth(Integer.parseInt(newendyear[0]),Integer.parseInt(newendyear[1]))+"23:59:59' order by date_multiple desc limit "+pager*15+",15";
        }
        try {
            // A query exception is printed and the empty list created above is returned.
            list=queryMeiziByNativeSql(paramsql, new String[0]);
        }catch (Exception ex){
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_ShenHe_Order>) list;
    }

    /*
   财务数据库----流水记录 type:1
    */
    public ArrayList<GeenDao_ShenHe_Order> findLiuShuiByYwyid(String type,String ids,String startyear,String endyear,int pager){
        // Unlike findLiuShuiByClientID, pager is not decremented here; the offset uses
        // (pager-1)*15 instead, which gives the same rows for the same page.
        List<GeenDao_ShenHe_Order> list=new ArrayList<GeenDao_ShenHe_Order>();
        String newstartyear[]= Utils.strToArray(startyear,"-");
        String newendyear[]=Utils.strToArray(endyear,"-");
        String paramsql="WHERE directionid in ("+ids+") AND ";
        if(type.equals("1")){
            // Only type "1" adds filters; the date bounds are built exactly as in
            // findLiuShuiByClientID.
            paramsql+=" moneytype = '5' AND acttype IN (1,2,3) AND state_shenhe = '100' AND directiontype = '1' AND date_multiple between '"+Utils.getFirstDayOfMonth(Integer.parseInt(newstartyear[0]),Integer.parseInt(newstartyear[1]))+"00:00:00' and '"+Utils.getLastDayOfMonth(Integer.parseInt(newendyear[0]),Integer.parseInt(newendyear[1]))+"23:59:59' order by date_multiple desc limit "+(pager-1)*15+",15";
        }
        try {
            list=queryMeiziByNativeSql(paramsql, new String[0]);
        }catch (Exception ex){
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_ShenHe_Order>) list;
    }


    /*
     标销审核订单
     */
    public ArrayList<GeenDao_ShenHe_Order> findBiaoXiaoOrderByMid(String type,String mid,String search,int pager){
        // 1-based page to 0-based, as in findLiuShuiByClientID.
        pager-=1;
        List<GeenDao_ShenHe_Order> list=new ArrayList<GeenDao_ShenHe_Order>();
        String where_search="";
        String[] args=new String[0];
        // The search term goes in as a bound LIKE argument wrapped in %, so "A1" matches any num
        // containing A1.
        if(!Utils.isEmpty(search)){
            where_search=" and ( num LIKE ?)";
            args=new String[]{"%"+search+"%"};
        }
        String paramsql="";
        // Branches that test postids or touserids wrap the stored comma list in commas and look
        // for ",n," so only whole items match: postids "12,2" becomes ",12,2," and matches ",2,",
        // while "12" becomes ",12," and does not.
        if(type.equals("1")){
            //待审标销
            paramsql="where moneytype in (3,8,9) and state_shenhe in (102) and createid = ?"+where_search+" order by num asc limit "+pager*15+",15";
            // createid = ? comes before the search placeholder in the clause, so mid is put at the
            // front of args to keep the arguments in placeholder order.
            args=withFirst(mid,args);
        }else if(type.equals("2")){
            // Adding 0 makes SQLite compare state_shenhe as a number, so a stored "5" falls inside
            // 1 to 99 and "100" does not.
            paramsql="where moneytype in (3,8,9) and state_shenhe+0 >= 1 and state_shenhe+0 <=99 and createid = ?"+where_search+" order by num asc limit "+pager*15+",15";
            args=withFirst(mid,args);
        }else if(type.equals("3")){
            //已审标销
            paramsql="where moneytype in (3,8,9) and createid = ?"+where_search+" order by num desc limit "+pager*15+",15";
            args=withFirst(mid,args);
        }else if(type.equals("4")){
            //回款(待审核)
            paramsql="where state_shenhe in (102) and ','||postids||',' LIKE '%,2,%'"+where_search+" order by num asc limit "+pager*15+",15";
        }else if(type.equals("5")){
            //回款(已审核)
            paramsql="where ','||postids||',' LIKE '%,2,%'"+where_search+" order by num desc limit "+pager*15+",15";
        }else if(type.equals("6")){
            //会计返利(待审核)
            paramsql="where state_shenhe in (102) and  ','||postids||',' LIKE '%,15,%'"+where_search+" order by num asc limit "+pager*15+",15";
        }else if(type.equals("7")){
            //会计返利(已审核)
            paramsql="where ','||postids||',' LIKE '%,15,%'"+where_search+" order by num desc limit "+pager*15+",15";
        }else if(type.equals("8")){
            //一级返利(待审核)
            paramsql="where state_shenhe in (102) and  ','||postids||',' LIKE '%,11,%'"+where_search+" order by num asc limit "+pager*15+",15";
        }else if(type.equals("9")){
            //一级返利(已审核)
            paramsql="where ','||postids||',' LIKE '%,11,%'"+where_search+" order by num asc limit "+pager*15+",15";
        }else if(type.equals("10")){
            //二级返利(待审核)
            paramsql="where state_shenhe in (102) and  ','||postids||',' LIKE '%,10,%'"+where_search+" order by num asc limit "+pager*15+",15";
        }else if(type.equals("11")){
            //二级返利(已审核)
            paramsql="where ','||postids||',' LIKE '%,10,%'"+where_search+" order by num asc limit "+pager*15+",15";
        }else if(type.equals("12")){
            //其他(待审核)
            paramsql="where state_shenhe in (102) and  ','||postids||',' LIKE '%,13,%'"+where_search+" order by num asc limit "+pager*15+",15";
        }else if(type.equals("13")){
            //其他(已审核)
            paramsql="where ','||postids||',' LIKE '%,13,%'"+where_search+" order by num asc limit "+pager*15+",15";
        }else if(type.equals("14")){
            //待审核(代办)
            paramsql="where state_shenhe+0 >= 1 and state_shenhe+0 <= 99 and  ','||touserids||',' LIKE '%,'||?||',%'"+where_search+" order by num asc limit "+pager*15+",15";
            // In the touserids branches the ? inside LIKE '%,'||?||',%' takes mid, so mid is put
            // first here too.
            args=withFirst(mid,args);
        }else if(type.equals("15")){
            //已审核(代办)
            paramsql="where state_shenhe+0 = 100 and  ','||touserids||',' LIKE '%,'||?||',%'"+where_search+" order by num asc limit "+pager*15+",15";
            args=withFirst(mid,args);
        }else if(type.equals("16")){
            //已驳回(代办)
            paramsql="where state_shenhe+0 = 101 and  ','||touserids||',' LIKE '%,'||?||',%'"+where_search+" order by num asc limit "+pager*15+",15";
            args=withFirst(mid,args);
        }else if(type.equals("17")){
            //已提交(代办)
            paramsql="where createid = ?"+where_search+" order by num asc limit "+pager*15+",15";
            args=withFirst(mid,args);
        }
        try {
            // 未匹配类型时语句为空，不带参数
            list=queryMeiziByNativeSql(paramsql, paramsql.length()==0?new String[0]:args);
        }catch (Exception ex){
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_ShenHe_Order>) list;
    }

    /**
     * Returns a new array one longer than rest with first at index 0: withFirst("7", {"%A1%"})
     * gives {"7", "%A1%"}.
     */
    private static String[] withFirst(String first,String[] rest){
        String[] result=new String[rest.length+1];
        result[0]=first;
        System.arraycopy(rest,0,result,1,rest.length);
        return result;
    }

    /*
  根据type显示名称
   */
    public String getTextFromType(Context context,String type,String acttype){
        // Start value, also kept for pairs that match no branch below only if they never reach the
        // final else.
        String title="冲抵客户应收";
        // Specific type and acttype pairs get fixed titles; pairs (3,5) and (4,5) give the same
        // text as the start value.
        if(type.equals("3")&&acttype.equals("4")){
            title="冲抵";
        }else if(type.equals("3")&&acttype.equals("5")){
            title="冲抵客户应收";
        }else if(type.equals("2")&&acttype.equals("5")){
            title="返利差价支付";
        }else if(type.equals("2")&&acttype.equals("3")){
            title="小金库支出";
        }else if(type.equals("4")&&acttype.equals("5")){
            title="冲抵客户应收";
        }else if(type.equals("2")&&acttype.equals("8")){
            title="借支";
        }else if(type.equals("2")&&acttype.equals("9")){
            title="报销";
        }else if(acttype.equals("13")){
            // acttype "13" yields this title whatever type is.
            title="客户编辑";
        }else{
            // Any other pair joins the acttypename entry at index type with the moneytypename
            // entry at index acttype, e.g. type "2" and acttype "4" read entries 2 and 4 of those
            // arrays.
            title=backacttype(context,type)+backMoneyType(context,acttype);
        }
        return title;
    }


    /*
  根据上传状态显示流程处理状态
   */
    public String getTextFromState_SheHe(String state_shenhe){
        // Calls equals on the argument, so null throws; any value not listed, including "", maps
        // to the waiting text.
        String state="";
        if(state_shenhe.equals("100")){
            state="已批准";
        }else if(state_shenhe.equals("101")){
            state="已驳回";
        }else if(state_shenhe.equals("102")){
            state="会计待审核";
        }else if(state_shenhe.equals("103")){
            state="撤销";
        }else {
            state="等待批准";
        }
        return state;
    }

    /*
 根据管理费用2显示
  */
    public String getTextFromFtype2(String ftype2){
        // Values other than "1", "2" and "3" give an empty string.
        String title="";
        if(ftype2.equals("1")){
            title="销售费用";
        }else if(ftype2.equals("2")){
            title="管理费用";
        }else if(ftype2.equals("3")){
            title="财务费用";
        }
        return title;
    }

    /*
根据type1显示标销名称(收的钱关联订单)
*/
    private String backacttype(Context context,String Atype1){
        // The code is used directly as an index into the string array; non-numeric text makes
        // parseInt throw, and a number past the array's end throws too.
        String[] texts = context.getResources().getStringArray(R.array.acttypename);
        String title="";
        if(!Utils.isEmpty(Atype1)){
            // Empty input skips the lookup and returns "".
            title=texts[Integer.parseInt(Atype1)];
        }
        return title;
    }

    /*
根据type1显示标销名称(收的钱不关联订单)
*/
    private String backMoneyType(Context context,String MoneyType){
        // Same lookup as backacttype but against the moneytypename array.
        String[] texts = context.getResources().getStringArray(R.array.moneytypename);
        String title="";
        if(!Utils.isEmpty(MoneyType)){
            title=texts[Integer.parseInt(MoneyType)];
        }
        return title;
    }


    /*
    更新批复列表
     */
    public void updateReplyList(String Id,String msg){
        // Id must be numeric text or parseLong throws; a missing row leaves nothing to update.
        GeenDao_ShenHe_Order geenDao_shenHe_order=queryMeiziById(Long.parseLong(Id));
        if(geenDao_shenHe_order!=null){
            geenDao_shenHe_order.setReply_array(msg);
            // Writes the whole entity back by primary key, so all its current field values are
            // stored.
            updateMeizi(geenDao_shenHe_order);
        }
    }

    /**
     * 修改单个数据
     */
    private void updateMeizi(GeenDao_ShenHe_Order geendao) {
        //使用id作为主键
        mManager.getDaoSession().update(geendao);
    }

    /*
 修改审核已读
  */
    public void updateHasRead(String id,String readeruid){
        // Loads the order by its numeric id; nothing happens when no row exists.
        GeenDao_ShenHe_Order geendaoOrder=queryMeiziById(Long.parseLong(id));
        if(geendaoOrder!=null){
            String hasread=geendaoOrder.getHasread();
            // Appends the reader with a leading comma, e.g. "3" plus reader 8 gives "3,8"; an id
            // already present is not checked, so repeating the call appends it again.
            hasread+=","+readeruid;
            geendaoOrder.setHasread(hasread);
            updateMeizi(geendaoOrder);
        }
    }
    /*
修改审核状态
*/
    public void updateState_shenhe(String id,String state_shenhe){
        GeenDao_ShenHe_Order geendaoOrder=queryMeiziById(Long.parseLong(id));
        if(geendaoOrder!=null){
            // Only state_shenhe changes before the full entity is written back.
            geendaoOrder.setState_shenhe(state_shenhe);
            updateMeizi(geendaoOrder);
        }
    }

    /*
    当前业绩数据标销审核盘点
     */
    public GeenDao_ShenHe_Order getShenHeOrderByPanDian(){
        GeenDao_ShenHe_Order geenDao_shenHe_order=null;
        List<GeenDao_ShenHe_Order> list=new ArrayList<GeenDao_ShenHe_Order>();
        try {
            // The clause has no ORDER BY, so which match ends up first is up to the database.
            list = queryMeiziByNativeSql("WHERE moneytype = '12' AND state_shenhe = '102' ", new String[0]);
            // Returns null both when nothing matches and when the query throws.
            if(list.size()!=0){
                geenDao_shenHe_order=list.get(0);
            }
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return geenDao_shenHe_order;
    }

    /*
业绩审核订单(标销盘点)
 */
    public ArrayList<GeenDao_ShenHe_Order> findBiaoXiaoOrderByType(String str_type,String mUserID,String keyword,int pager){
        // 1-based page to 0-based for the offset.
        pager-=1;
        List<GeenDao_ShenHe_Order> list=new ArrayList<GeenDao_ShenHe_Order>();
        String where_search="";
        String paramsql="";
        String[] args=new String[0];
        if(!Utils.isEmpty(keyword)){
            where_search=" and ( num LIKE ?)";
        }
        if(str_type.equals("1")){
            // Type 1: approved rows of moneytype 12 for this user, optionally narrowed by a num
            // search, newest createdate first.
            paramsql="where moneytype = 12 and state_shenhe = 100 and directionid = ?"+where_search+" order by createdate desc limit "+pager*15+",15";
            if(!Utils.isEmpty(keyword)){
                // Argument order follows the placeholders: directionid first, then the search
                // pattern.
                args=new String[]{mUserID,"%"+keyword+"%"};
            }else{
                args=new String[]{mUserID};
            }
        }else if(str_type.equals("2")){
            // Type 2 uses keyword as the moneytype value rather than as a search term, and adds no
            // num filter.
            paramsql="where moneytype = ? and state_shenhe = 100 and directionid = ? and acttype = '1' order by date_multiple desc limit "+pager*15+",15";
            args=new String[]{keyword,mUserID};
        }
        try {
            // For a type other than 1 or 2 the clause stays empty and no arguments are passed.
            list=queryMeiziByNativeSql(paramsql, args);
        }catch (Exception ex){
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_ShenHe_Order>) list;
    }

    /*
  获取个人所有动态
   */
    public ArrayList<GeenDao_ShenHe_Order> findShenHeOrderByAll(String at,String directionid,String acttype,String state_shenhe,String directiontype){
        List<GeenDao_ShenHe_Order> list=new ArrayList<GeenDao_ShenHe_Order>();

        // at is pasted into the IN list as text, e.g. "3,5" gives "moneytype in (3,5)";
        // state_shenhe "1" selects any numeric state from 1 to 99, any other value must match
        // exactly.
        String paramsql="Where "+(state_shenhe.equals("1")?"state_shenhe+0 >= 1 and state_shenhe+0 <= 99":"state_shenhe = ?")+" and moneytype in ("+at+") and directionid = ? and acttype = ? and directiontype = ?";
        List<String> args=new ArrayList<String>();
        // The state argument is added only when its placeholder exists, so state "100" gives args
        // [100, directionid, acttype, directiontype] and state "1" gives the last three.
        if(!state_shenhe.equals("1")){
            args.add(state_shenhe);
        }
        args.add(directionid);
        args.add(acttype);
        args.add(directiontype);

        try {
            list=queryMeiziByNativeSql(paramsql, args.toArray(new String[0]));
        }catch (Exception ex){
            System.out.println(ex.toString());
        }
        return (ArrayList<GeenDao_ShenHe_Order>) list;
    }

}
