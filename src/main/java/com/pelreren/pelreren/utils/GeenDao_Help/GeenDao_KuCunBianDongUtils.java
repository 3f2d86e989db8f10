/*
 * Reads and writes the GeenDao_KuCunBianDong table through the greenDAO session held by the
 * DaoManager singleton. Writes cover a batch upsert that keeps the newer row by updatetime, plus
 * single-row update and delete, delete by an id list, delete all, and dropping and recreating the
 * table. Most reads are raw SQLite aggregates that sum the c1..c8, p1..p8 and L1..L72 columns by
 * product, ywyid, customer or order, with LIMIT paging. Comma-separated id lists never go into the
 * SQL text: the private placeholders helper turns each value into a "?" and appends it to an
 * argument list, so every caller must add its other arguments in the same order their "?" marks
 * appear in the text. Many query methods catch their exceptions and return an empty list, an empty
 * string or a default.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.util.LogUtils;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.geendao.GeenDao_KuCunBianDongDao;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Each instance looks up the shared DaoManager and initialises it with a Context, so every method
 * can reach the same DaoSession through mManager.
 */
public class GeenDao_KuCunBianDongUtils {

	private static final String TAG = GeenDao_KuCunBianDongUtils.class.getSimpleName();
    /**
     * Set once by the constructor. Every method calls getDaoSession() on it rather than caching a
     * session.
     */
    private DaoManager mManager;

    public GeenDao_KuCunBianDongUtils(Context context) {
        mManager = DaoManager.getInstance();
        // Must run before any method touches getDaoSession(), which is why it happens in the
        // constructor.
        mManager.init(context);
    }

    /**
     * Upserts a batch in one transaction and returns true only if the whole transaction completes.
     * A row whose id is not stored yet is inserted. A stored row is replaced only when its
     * updatetime is strictly older. Example: local "100" and incoming "200" gives a replace, but
     * incoming "100" or "50" keeps the local row. Both updatetime values go through
     * Long.parseLong, so a null or non-numeric value throws inside the Runnable. runInTx then
     * never marks the transaction successful, the batch rolls back and false is returned.
     */
    public boolean insertMultMeizi(final List<GeenDao_KuCunBianDong> meiziList) {
        boolean flag = false;
        try {
        	mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                	LogUtils.e("开始存储:" + Utils.getCurrentTime());
                    for (GeenDao_KuCunBianDong meizi : meiziList) {
                    	// Looks up the stored row by the incoming row's key to decide between
                    	// plain insert and the timestamp check.
                    	GeenDao_KuCunBianDong ea = mManager.getDaoSession().load(GeenDao_KuCunBianDong.class,meizi.getId());
                    	if(ea!=null){//如果产品已经存在，则判断更新时间是否大于本地
                    		// Equal timestamps count as not newer, so resending the same data
                    		// leaves local rows untouched.
                    		if (Long.parseLong(ea.getUpdatetime())<Long.parseLong(meizi.getUpdatetime())) {
                    			mManager.getDaoSession().insertOrReplace(meizi);
    						}
                    	}else{
                    		mManager.getDaoSession().insertOrReplace(meizi);
                    	}
                    }
                    LogUtils.e("结束存储:" + Utils.getCurrentTime());
                }
            });
            // Reached only when runInTx returned normally, that is, after the transaction was
            // committed.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
    /**
     * Writes the entity's fields over the row with the same key. Any exception from the session is
     * printed and reported as false.
     */
    public boolean updateMeizi(GeenDao_KuCunBianDong Meizi) {
        boolean flag = false;
        try {
        	mManager.getDaoSession().update(Meizi);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Deletes the row matching the entity's key. A failure is printed and reported as false
     * instead of being thrown.
     */
    public boolean deleteMeizi(GeenDao_KuCunBianDong Meizi) {
        boolean flag = false;
        try {
        	mManager.getDaoSession().delete(Meizi);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Removes every row of this table through the session and returns false if that throws.
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
        	mManager.getDaoSession().deleteAll(GeenDao_KuCunBianDong.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }
    
    /**
     * Deletes the rows whose _id is in a comma-separated list. It first loads them with
     * queryMeiziByNativeSql, then deletes each one inside one transaction. Example: "3, 7" becomes
     * "Where _id in (?,?)" with arguments "3" and "7" after trimming. A null list gives "_id in
     * (NULL)", which matches nothing. Errors are only printed and nothing is returned.
     */
    public void deleteByIds(String ids) {
		try {
		     List<String> args = new ArrayList<String>();
		     // Java evaluates the string argument, which calls placeholders and fills args, before
		     // args.toArray runs, so the array already holds the ids.
		     final List<GeenDao_KuCunBianDong> list = queryMeiziByNativeSql("Where _id in (" + placeholders(ids, args) + ")", args.toArray(new String[args.size()]));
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
     * Drops the table if it exists and creates it again, discarding all rows. The create call
     * passes false for its if-not-exists flag, so it relies on the drop having just run.
     */
    public void dropTable(){
    	GeenDao_KuCunBianDongDao.dropTable(mManager.getDaoSession().getDatabase(), true);
    	GeenDao_KuCunBianDongDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    public List<GeenDao_KuCunBianDong> queryAllMeizi() {
        // Returns every row with no filter or paging.
        return mManager.getDaoSession().loadAll(GeenDao_KuCunBianDong.class);
    }

    public GeenDao_KuCunBianDong queryMeiziById(long key) {
        // Loads by primary key and returns null when no row has that key.
        return mManager.getDaoSession().load(GeenDao_KuCunBianDong.class, key);
    }

    /**
     * greenDAO appends sql to its own SELECT over this table, so callers pass a clause starting
     * with WHERE. The conditions bind to its "?" marks in order.
     */
    public List<GeenDao_KuCunBianDong> queryMeiziByNativeSql(String sql, String[] conditions) {
        return mManager.getDaoSession().queryRaw(GeenDao_KuCunBianDong.class, sql, conditions);
    }

    public List<GeenDao_KuCunBianDong> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_KuCunBianDong> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_KuCunBianDong.class);
        // Filters on the Id property through the query builder rather than a key lookup, and
        // returns a list.
        return queryBuilder.where(GeenDao_KuCunBianDongDao.Properties.Id.eq(id)).list();
    }
    
    /**
     * 根据产品id和订单id获得变动
     * @param id_dj
     * @param pid
     * @return
     */
    public List<GeenDao_KuCunBianDong> queryBianDongByOrderIdAndPid(String id_dj , String pid){
    	// Starts as an empty list so that a failing query returns an empty list, not null.
    	List<GeenDao_KuCunBianDong> list = new ArrayList<GeenDao_KuCunBianDong>();
        try {
        	// The three conditions are ANDed together: product, order id, and Type_dj other than
        	// "-1".
        	list= mManager.getDaoSession().queryBuilder(GeenDao_KuCunBianDong.class).where(GeenDao_KuCunBianDongDao.Properties.Productid.eq(pid),GeenDao_KuCunBianDongDao.Properties.Id_dj.eq(id_dj),GeenDao_KuCunBianDongDao.Properties.Type_dj.notEq("-1")).list();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
        return list;
    }
    
    /**
     * 根据产品id和订单id获得变动
     * @param id_dj
     * @param pids
     * @return
     */
    public List<GeenDao_KuCunBianDong> queryBianDongByOrderIdAndPids(String id_dj , String pids){
    	List<GeenDao_KuCunBianDong> list = new ArrayList<GeenDao_KuCunBianDong>();
        try {
        	// id_dj goes in first because its "Id_dj = ?" comes before the IN list in the text.
        	List<String> args = new ArrayList<String>();
        	args.add(id_dj);
        	// Example: id_dj "A" and pids "5,6" give "... Id_dj = ? AND Productid in (?,?)" with
        	// arguments A, 5, 6.
        	String sql="WHERE Type_dj <> -1 AND Id_dj = ? AND Productid in ("+placeholders(pids, args)+")";
        	list = mManager.getDaoSession().queryRaw(GeenDao_KuCunBianDong.class, sql, args.toArray(new String[args.size()]));
		} catch (Exception e) {
			System.out.println(e.toString());
		}
        return list;
    }
    
    /**
     * 根据订单id获得变动
     * @param id_dj
     * @return
     */
    public List<GeenDao_KuCunBianDong> queryBianDongByOrderId( String id_dj ){
    	List<GeenDao_KuCunBianDong> list = new ArrayList<GeenDao_KuCunBianDong>();
    	try {
    		QueryBuilder<GeenDao_KuCunBianDong> qb=mManager.getDaoSession().queryBuilder(GeenDao_KuCunBianDong.class);
    		// Same filter as the product-and-order query, minus the product condition.
    		list = qb.where(qb.and(GeenDao_KuCunBianDongDao.Properties.Id_dj.eq(id_dj),GeenDao_KuCunBianDongDao.Properties.Type_dj.notEq("-1"))).list();
    	} catch (Exception e) {
    		System.out.println(e.toString());
    	}
    	return list;
    }
    /**
     * 根据多个订单id获得变动
     * @param id_dj
     * @return
     */
    public List<GeenDao_KuCunBianDong> queryBianDongByOrderIds( String id_dj  ){
    	List<GeenDao_KuCunBianDong> list = new ArrayList<GeenDao_KuCunBianDong>();
    	try {
    		List<String> args = new ArrayList<String>();
    		// id_dj here is a comma-separated list; each value gets its own "?".
    		String sql="WHERE Type_dj <> -1 AND Id_dj in ("+placeholders(id_dj, args)+")";
    		list = mManager.getDaoSession().queryRaw(GeenDao_KuCunBianDong.class, sql, args.toArray(new String[args.size()]));
    	} catch (Exception e) {
    		System.out.println(e.toString());
    	}
    	return list;
    }
    
    /**
     * 根据产品id和订单id获得变动
     * @param id_dj
     * @param productid
     * @return
     */
    public GeenDao_KuCunBianDong queryBianDongByOrderIdAndPidyi(String id_dj , String productid){
    	// Stays null when nothing matches or the query throws.
    	GeenDao_KuCunBianDong list = null ;
    	try {
    		QueryBuilder<GeenDao_KuCunBianDong> qb=mManager.getDaoSession().queryBuilder(GeenDao_KuCunBianDong.class);
    		// greenDAO's unique() throws when more than one row matches. The catch below turns
    		// that into a null return.
    		list = qb.where(qb.and(GeenDao_KuCunBianDongDao.Properties.Productid.eq(productid),GeenDao_KuCunBianDongDao.Properties.Id_dj.eq(id_dj),GeenDao_KuCunBianDongDao.Properties.Type_dj.notEq("-1"))).unique();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
    	return list;
    }
    
    /**
     * 查询产品未完成且数量不为0的变动，返回"id_产品id"以逗号拼接的字符串
	 * @param pid
	 * @return
	 */
    public String queryBianDongStrByPid(String pid){
    	// Default result when the cursor has no first row.
    	String bianDongStr = "";
	    try {
	    	// The inner select filters rows for one product and computes pCount as c1..c8 summed
	    	// and kCount as L1..L72 summed. The outer select keeps rows where the two totals
	    	// together are not zero and joins "_id_PRODUCTID" pairs with commas. Example:
	    	// qualifying rows 4 and 9 of product 12 give "4_12,9_12". The aggregate always returns
	    	// one row, and with no qualifying rows GROUP_CONCAT is NULL, so the method then
	    	// returns null rather than "".
	    	String pString="SELECT GROUP_CONCAT(a._id" + "||"+"'_'||a.PRODUCTID) from (SELECT c1+c2+c3+c4+c5+c6+c7+c8 as pCount, L1+L2+L3+L4+L5+L6+L7+L8+L9+L10+L11+L12+L13+L14+L15+L16+L17+L18+L19+L20+L21+L22+L23+L24+L25+L26+L27+L28+L29+L30+L31+L32+L33+L34+L35+L36+L37+L38+L39+L40+L41+L42+L43+L44+L45+L46+L47+L48+L49+L50+L51+L52+L53+L54+L55+L56+L57+L58+L59+L60+L61+L62+L63+L64+L65+L66+L67+L68+L69+L70+L71+L72 as kCount,_id,PRODUCTID" 
			+" FROM GeenDao_KuCunBianDong WHERE STATE_DJ IN (0,1,2,9,12,13) AND TYPE_DJ = 0 AND PRODUCTID = ?"
			+") a WHERE a.pCount+a.kCount <> 0";
		   Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pString, new String[] {pid});
	       if (cursor.moveToFirst()!=false) {
	    	bianDongStr = cursor.getString(0);
	       }
	       cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
    	return bianDongStr;
    }
    
    /**
     * 查询产品未完成变动的库存数量(L1至L72之和)
	 * @param pid
	 * @return
	 */
    public String queryCountFromBianDongByPid(String pid){
    	String bianDongStr = "";
	    try {
	    	// There is no aggregate, so this returns one kCount per matching row. Only the first
	    	// row the cursor yields is read.
	    	String pString="SELECT L1+L2+L3+L4+L5+L6+L7+L8+L9+L10+L11+L12+L13+L14+L15+L16+L17+L18+L19+L20+L21+L22+L23+L24+L25+L26+L27+L28+L29+L30+L31+L32+L33+L34+L35+L36+L37+L38+L39+L40+L41+L42+L43+L44+L45+L46+L47+L48+L49+L50+L51+L52+L53+L54+L55+L56+L57+L58+L59+L60+L61+L62+L63+L64+L65+L66+L67+L68+L69+L70+L71+L72 as kCount" 
			+" FROM GeenDao_KuCunBianDong WHERE STATE_DJ IN (0,1,2,9,12,13) AND TYPE_DJ = 0 AND PRODUCTID = ?";
		   Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pString, new String[] {pid});
	       // With no matching row the cursor is empty and "" is returned.
	       if (cursor.moveToFirst()!=false) {
	    	bianDongStr = cursor.getString(0);
	       }
	       cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
    	return bianDongStr;
    }
    
    /**
     * 根据发货日期按产品汇总数量和金额，每页15条
     * @param startMonth
     * @param endMonth
     * @param mcurrentPage
     * @return
     */
	public ArrayList<Entity_Product> queryBianDongByZongJian(String startMonth,String endMonth,int mcurrentPage){
		// Pages are numbered from 1. Page 1 gives offset 0, and page 3 gives "limit 30,15".
		int page=mcurrentPage-1;
		ArrayList<Entity_Product> bianDonglist = new ArrayList<Entity_Product>();
		try
		 {
		  // Groups qualifying rows by productid. allcount is the negated total of L1..L72.
		  // allmoney is the sum of p1*c1 through p8*c8. money_detail holds eight
		  // "sum(cN)_sum(pN*cN)" pairs joined by commas, for example "2_20,0_0,..." when only c1=2
		  // at p1=10 is set. Groups are ordered by allmoney descending, 15 per page.
		  String pstring ="select * from (select -sum(L1+L2+L3+L4+L5+L6+L7+L8+L9+L10+L11+L12+L13+L14+L15+L16+L17+L18+L19+L20+L21+L22+L23+L24+L25+L26+L27+L28+L29+L30+L31+L32+L33+L34+L35+L36+L37+L38+L39+L40+L41+L42+L43+L44+L45+L46+L47+L48+L49+L50+L51+L52+L53+L54+L55+L56+L57+L58+L59+L60+L61+L62+L63+L64+L65+L66+L67+L68+L69+L70+L71+L72) as allcount "
						+",sum(p1*c1+p2*c2+p3*c3+p4*c4+p5*c5+p6*c6+p7*c7+p8*c8) as allmoney "
						+",sum(c1)||'_'||sum(p1*c1)||','||sum(c2)||'_'||sum(p2*c2)||','||sum(c3)||'_'||sum(p3*c3)||','||sum(c4)||'_'||sum(p4*c4)||','||sum(c5)||'_'||sum(p5*c5)||','||sum(c6)||'_'||sum(p6*c6)||','||sum(c7)||'_'||sum(p7*c7)||','||sum(c8)||'_'||sum(p8*c8) as money_detail "
						+",productid as gid "
		                +"from GeenDao_KuCunBianDong where state_dj in (4,7,21,23,24,28) and type_dj=0 and senddate between ? and ?"
		                +" group by productid) a order by allmoney desc limit "+(page*15)+","+15;
		 // Appending " 00:00:00" and " 23:59:59" makes the text BETWEEN cover the whole of both
		 // days, assuming senddate is stored in the same text layout.
		 Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pstring, new String[] {startMonth+" 00:00:00", endMonth+" 23:59:59"});
	     if(cursor.getCount()!=0)
	     {
	      if (cursor.moveToFirst()) {
	    	 do{
	    	  Entity_Product bianDongm = new Entity_Product();
	    	  // Columns are read by alias, so the aliases in the SQL and these names must change
	    	  // together.
	    	  bianDongm.setAllcount(cursor.getString(cursor.getColumnIndex("allcount")));
	    	  bianDongm.setAllmoney(cursor.getString(cursor.getColumnIndex("allmoney")));
	    	  bianDongm.setMoney_detail(cursor.getString(cursor.getColumnIndex("money_detail")));
	    	  bianDongm.setProductid(cursor.getString(cursor.getColumnIndex("gid")));
	    	  bianDonglist.add(bianDongm);
	    	 }while(cursor.moveToNext());
	      }
	     }
	     cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return bianDonglist;
	}
	
	/**
     * 根据产品id和列号查询库存减少的变动
     * @param pid
     * @param columid
     * @return
     */
    public ArrayList<GeenDao_KuCunBianDong> queryBianDongByPidAndColumid(String pid,String columid){
    	// Stays empty when the column id is not numeric or the query fails.
    	List<GeenDao_KuCunBianDong> list = new ArrayList<GeenDao_KuCunBianDong>();
            try {
            	// Parsing columid as an int keeps anything but a number out of the SQL text. "5"
            	// gives "L5 < 0", and a non-numeric value throws NumberFormatException, which is
            	// caught below. Rows come back newest NUM_DJ first.
            	String sql = "WHERE STATE_DJ in (0,1,2,9,12,13) AND TYPE_DJ = 0 AND L"+Integer.parseInt(columid)+" < 0 AND PRODUCTID = ? ORDER BY NUM_DJ DESC ";
            	list = mManager.getDaoSession().queryRaw(GeenDao_KuCunBianDong.class, sql, pid);
    		} catch (Exception e) {
    			System.out.println(e.toString());
    		}
        return (ArrayList<GeenDao_KuCunBianDong>) list;
    }
    
    
    
    /**
     * 根据发货日期按业务员汇总数量和金额，产品id为空时不按产品筛选，每页15条
     * @param startMonth
     * @param endMonth
     * @param mcurrentPage
     * @param pid
     * @return
     */
	public ArrayList<Entity_Product> queryBianDongByPidAndZongJian(String startMonth,String endMonth,int mcurrentPage,String pid){
		int page=mcurrentPage-1;
		ArrayList<Entity_Product> bianDonglist = new ArrayList<Entity_Product>();
		try
		 {
		  // Same totals as the per-product summary, but grouped by ywyid. The productid condition
		  // and its "?" are included only when pid is not empty.
		  String pstring ="select * from (select -sum(L1+L2+L3+L4+L5+L6+L7+L8+L9+L10+L11+L12+L13+L14+L15+L16+L17+L18+L19+L20+L21+L22+L23+L24+L25+L26+L27+L28+L29+L30+L31+L32+L33+L34+L35+L36+L37+L38+L39+L40+L41+L42+L43+L44+L45+L46+L47+L48+L49+L50+L51+L52+L53+L54+L55+L56+L57+L58+L59+L60+L61+L62+L63+L64+L65+L66+L67+L68+L69+L70+L71+L72) as allcount "
						+",sum(p1*c1+p2*c2+p3*c3+p4*c4+p5*c5+p6*c6+p7*c7+p8*c8) as allmoney "
						+",sum(c1)||'_'||sum(p1*c1)||','||sum(c2)||'_'||sum(p2*c2)||','||sum(c3)||'_'||sum(p3*c3)||','||sum(c4)||'_'||sum(p4*c4)||','||sum(c5)||'_'||sum(p5*c5)||','||sum(c6)||'_'||sum(p6*c6)||','||sum(c7)||'_'||sum(p7*c7)||','||sum(c8)||'_'||sum(p8*c8) as money_detail "
						+",ywyid as gid "
		                +"from GeenDao_KuCunBianDong where state_dj in (4,7,21,23,24,28) and type_dj=0 "+(Utils.isEmpty(pid)?"":"and productid = ? ")+"and senddate between ? and ?"
		                +" group by ywyid) a order by allmoney desc limit "+(page*15)+","+15;
		 // Arguments must follow the text order: pid only when its "?" was added, then the start
		 // and end bounds.
		 List<String> args = new ArrayList<String>();
		 if (!Utils.isEmpty(pid)) {
		 	args.add(pid);
		 }
		 args.add(startMonth+" 00:00:00");
		 args.add(endMonth+" 23:59:59");
		 Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pstring, args.toArray(new String[args.size()]));
	     if(cursor.getCount()!=0)
	     {
	      if (cursor.moveToFirst()) {
	    	 do{
	    	  Entity_Product bianDongm = new Entity_Product();
	    	  bianDongm.setAllcount(cursor.getString(cursor.getColumnIndex("allcount")));
	    	  bianDongm.setAllmoney(cursor.getString(cursor.getColumnIndex("allmoney")));
	    	  bianDongm.setMoney_detail(cursor.getString(cursor.getColumnIndex("money_detail")));
	    	  // gid holds ywyid in this query, so it is stored as the ywy id.
	    	  bianDongm.setYwyid(cursor.getString(cursor.getColumnIndex("gid")));
	    	  bianDonglist.add(bianDongm);
	    	 }while(cursor.moveToNext());
	      }
	     }
	     cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return bianDonglist;
	}
	
	/**
     * 根据发货日期、产品和业务员按客户汇总数量和金额，每页15条
     * @param startMonth
     * @param endMonth
     * @param mcurrentPage
     * @param pid
     * @param yid
     * @return
     */
	public ArrayList<Entity_Product> queryBianDongByPidYidAndZongJian(String startMonth,String endMonth,int mcurrentPage,String pid,String yid){
		int page=mcurrentPage-1;
		ArrayList<Entity_Product> bianDonglist = new ArrayList<Entity_Product>();
		try
		 {
		  // Narrows to one product and one ywyid and groups the same totals by customerid.
		  String pstring ="select * from (select -sum(L1+L2+L3+L4+L5+L6+L7+L8+L9+L10+L11+L12+L13+L14+L15+L16+L17+L18+L19+L20+L21+L22+L23+L24+L25+L26+L27+L28+L29+L30+L31+L32+L33+L34+L35+L36+L37+L38+L39+L40+L41+L42+L43+L44+L45+L46+L47+L48+L49+L50+L51+L52+L53+L54+L55+L56+L57+L58+L59+L60+L61+L62+L63+L64+L65+L66+L67+L68+L69+L70+L71+L72) as allcount "
						+",sum(p1*c1+p2*c2+p3*c3+p4*c4+p5*c5+p6*c6+p7*c7+p8*c8) as allmoney "
						+",sum(c1)||'_'||sum(p1*c1)||','||sum(c2)||'_'||sum(p2*c2)||','||sum(c3)||'_'||sum(p3*c3)||','||sum(c4)||'_'||sum(p4*c4)||','||sum(c5)||'_'||sum(p5*c5)||','||sum(c6)||'_'||sum(p6*c6)||','||sum(c7)||'_'||sum(p7*c7)||','||sum(c8)||'_'||sum(p8*c8) as money_detail "
						+",customerid as gid "
		                +"from GeenDao_KuCunBianDong where state_dj in (4,7,21,23,24,28) and type_dj=0 and productid = ? and ywyid = ? "+" and senddate between ? and ?"
		                +" group by customerid) a order by allmoney desc limit "+(page*15)+","+15;
		 // The order pid, yid, start, end matches the four "?" in the text.
		 Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pstring, new String[] {pid, yid, startMonth+" 00:00:00", endMonth+" 23:59:59"});
	     if(cursor.getCount()!=0)
	     {
	      if (cursor.moveToFirst()) {
	    	 do{
	    	  Entity_Product bianDongm = new Entity_Product();
	    	  bianDongm.setAllcount(cursor.getString(cursor.getColumnIndex("allcount")));
	    	  bianDongm.setAllmoney(cursor.getString(cursor.getColumnIndex("allmoney")));
	    	  bianDongm.setMoney_detail(cursor.getString(cursor.getColumnIndex("money_detail")));
	    	  bianDongm.setCustomerid(cursor.getString(cursor.getColumnIndex("gid")));
	    	  bianDonglist.add(bianDongm);
	    	 }while(cursor.moveToNext());
	      }
	     }
	     cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return bianDonglist;
	}
    
    /**
     * 根据发货日期、产品、业务员和客户汇总数量和金额，每页15条
     * @param startMonth
     * @param endMonth
     * @param mcurrentPage
     * @param pid
     * @param yid
     * @param cid
     * @return
     */
	public ArrayList<Entity_Product> queryBianDongByPidYidCidAndZongJian(String startMonth,String endMonth,int mcurrentPage,String pid,String yid,String cid){
		int page=mcurrentPage-1;
		ArrayList<Entity_Product> bianDonglist = new ArrayList<Entity_Product>();
		try
		 {
		  // Groups by id_dj for one product, ywyid and customer. num_dj is a bare column next to
		  // aggregates, so SQLite takes it from one row of each group.
		  String pstring ="select * from (select -sum(L1+L2+L3+L4+L5+L6+L7+L8+L9+L10+L11+L12+L13+L14+L15+L16+L17+L18+L19+L20+L21+L22+L23+L24+L25+L26+L27+L28+L29+L30+L31+L32+L33+L34+L35+L36+L37+L38+L39+L40+L41+L42+L43+L44+L45+L46+L47+L48+L49+L50+L51+L52+L53+L54+L55+L56+L57+L58+L59+L60+L61+L62+L63+L64+L65+L66+L67+L68+L69+L70+L71+L72) as allcount "
						+",sum(p1*c1+p2*c2+p3*c3+p4*c4+p5*c5+p6*c6+p7*c7+p8*c8) as allmoney "
						+",sum(c1)||'_'||sum(p1*c1)||','||sum(c2)||'_'||sum(p2*c2)||','||sum(c3)||'_'||sum(p3*c3)||','||sum(c4)||'_'||sum(p4*c4)||','||sum(c5)||'_'||sum(p5*c5)||','||sum(c6)||'_'||sum(p6*c6)||','||sum(c7)||'_'||sum(p7*c7)||','||sum(c8)||'_'||sum(p8*c8) as money_detail "
						+",id_dj as gid ,num_dj "
		                +"from GeenDao_KuCunBianDong where state_dj in (4,7,21,23,24,28) and type_dj=0 and productid = ? and ywyid = ? "+"and customerid = ? "+" and senddate between ? and ?"
		                +" group by id_dj) a order by allmoney desc limit "+(page*15)+","+15;
		 // The order pid, yid, cid, start, end matches the five "?" marks.
		 Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pstring, new String[] {pid, yid, cid, startMonth+" 00:00:00", endMonth+" 23:59:59"});
	     if(cursor.getCount()!=0)
	     {
	      if (cursor.moveToFirst()) {
	    	 do{
	    	  Entity_Product bianDongm = new Entity_Product();
	    	  bianDongm.setAllcount(cursor.getString(cursor.getColumnIndex("allcount")));
	    	  bianDongm.setAllmoney(cursor.getString(cursor.getColumnIndex("allmoney")));
	    	  bianDongm.setMoney_detail(cursor.getString(cursor.getColumnIndex("money_detail")));
	    	  bianDongm.setNum_dj(cursor.getString(cursor.getColumnIndex("num_dj")));
	    	  bianDongm.setId_dj(cursor.getString(cursor.getColumnIndex("gid")));
	    	  bianDonglist.add(bianDongm);
	    	 }while(cursor.moveToNext());
	      }
	     }
	     cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return bianDonglist;
	}
	/**
	 * Returns total p*c money for the listed products in the date range. It returns "0" without
	 * querying when the id list is empty. When rows are missing it returns null, because SUM over
	 * nothing is NULL and getString returns null for it.
	 */
	public String queryAllMoneyFromTable(String startMonth,String endMonth,String Pids){
	List<String> args = new ArrayList<String>();
	// placeholders runs here, so the product ids enter args before the two dates, matching their
	// order in the text.
	String pstring="select sum(allmoney) as top_money from (select sum(p1*c1+p2*c2+p3*c3+p4*c4+p5*c5+p6*c6+p7*c7+p8*c8) as allmoney from GeenDao_KuCunBianDong where state_dj in (4,7,21,23,24,28) and type_dj=0 and productid in ("+placeholders(Pids, args)+") ";
	   pstring +="and senddate between ? and ? ";
	   args.add(startMonth+" 00:00:00");
	   args.add(endMonth+" 23:59:59");
	  pstring +=") a";
		String allMoney="";
		try
		{
			// Checked after the SQL is built; an empty list returns "0" before the database is
			// touched.
			if(Utils.isEmpty(Pids))
				return "0";
		 Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pstring, args.toArray(new String[args.size()]));
	     if(cursor.getCount()!=0)
	     {
	      if (cursor.moveToFirst()) {
	    	  allMoney=cursor.getString(cursor.getColumnIndex("top_money"));
	      }
	     }
	     cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return allMoney;
	}
	
	/**
     * 类型为"1"时查询发货日期区间内的销售总金额
     * @return
     */
	public String queryAllMoneyFromType(String typeString,String startMonth,String endMonth){
		String pstring="";
		String allMoney="";
		String[] args = null;
		// Only type "1" builds a query, for the total money in the date range.
		if (typeString.equals("1")) {
			 // The "+0" makes SQLite treat the sum as a number.
			 pstring="select sum(allmoney) as top_money from (select sum(p1*c1+p2*c2+p3*c3+p4*c4+p5*c5+p6*c6+p7*c7+p8*c8)+0 as allmoney from GeenDao_KuCunBianDong where state_dj in (4,7,21,23,24,28) and type_dj=0 and senddate between ? and ? ) a";
			 args = new String[] {startMonth+" 00:00:00", endMonth+" 23:59:59"};
		}
		try
		{
		 Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pstring, args);
	     if(cursor.getCount()!=0)
	     {
	      if (cursor.moveToFirst()) {
	    	  // getDouble reads a NULL sum as 0.0. Appending the double to "" gives text such as
	    	  // "150.0", or "0.0" when no rows match.
	    	  allMoney+=cursor.getDouble(cursor.getColumnIndex("top_money"));
	      }
	     }
	     cursor.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		return allMoney;
	}
	
	public  long queryCount() {
		long orderCount = 0;
        try {
        	// Counts every row in the table through the query builder. It returns 0 if that
        	// throws.
        	orderCount = mManager.getDaoSession().queryBuilder(GeenDao_KuCunBianDong.class).count();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
        return orderCount;
    }
	
	/**
	 * Lists rows for one product whose date_churuku falls in the range, newest num_dj first,
	 * pagesize rows per page. Example: page 2 with pagesize 20 gives "limit 20,20". An stype
	 * ending in "1" keeps rows whose L1..L72 total is at most zero, and one ending in "2" keeps
	 * positive totals. Both also require one of the listed type_dj and state_dj pairs. Any other
	 * stype adds no extra filter.
	 */
	public ArrayList<GeenDao_KuCunBianDong> find_orderBydateAndCUSTOMERID(String stype,String pid, String startDate, String endDate, int mcurrentPage,int pagesize) {
		List<GeenDao_KuCunBianDong> list = new ArrayList<GeenDao_KuCunBianDong>();
		String types="";
		int page=mcurrentPage-1;
		// The dates are split on "-" into a year and a month and widened to month bounds by the
		// Utils helpers. These lines are outside the try, so a date without two numeric parts
		// throws to the caller.
		startDate=Utils.getFirstDayOfMonth(Integer.parseInt(Utils.strToArray(startDate, "-")[0]),Integer.parseInt(Utils.strToArray(startDate, "-")[1]));
		endDate=Utils.getLastDayOfMonth(Integer.parseInt(Utils.strToArray(endDate, "-")[0]),Integer.parseInt(Utils.strToArray(endDate, "-")[1]));
		if (stype.endsWith("1")) {
			types=" AND (L1+L2+L3+L4+L5+L6+L7+L8+L9+L10+L11+L12+L13+L14+L15+L16+L17+L18+L19+L20+L21+L22+L23+L24+L25+L26+L27+L28+L29+L30+L31+L32+L33+L34+L35+L36+L37+L38+L39+L40+L41+L42+L43+L44+L45+L46+L47+L48+L49+L50+L51+L52+L53+L54+L55+L56+L57+L58+L59+L60+L61+L62+L63+L64+L65+L66+L67+L68+L69+L70+L71+L72) " +
			"<=0 AND ((type_dj=0 and state_dj not in (0,1,2,9,12,13)) or (type_dj in (1,3) and state_dj=1) or (type_dj=2 and state_dj=1))";
		}else if (stype.endsWith("2")) {
			types=" AND (L1+L2+L3+L4+L5+L6+L7+L8+L9+L10+L11+L12+L13+L14+L15+L16+L17+L18+L19+L20+L21+L22+L23+L24+L25+L26+L27+L28+L29+L30+L31+L32+L33+L34+L35+L36+L37+L38+L39+L40+L41+L42+L43+L44+L45+L46+L47+L48+L49+L50+L51+L52+L53+L54+L55+L56+L57+L58+L59+L60+L61+L62+L63+L64+L65+L66+L67+L68+L69+L70+L71+L72) >0 AND ((type_dj=0 and state_dj not in (0,1,2,9,12,13)) or (type_dj in (1,3) and state_dj=1) or (type_dj=2 and state_dj=1))";
		}
		try {
			list=queryMeiziByNativeSql(" WHERE productid = ?"+types+" AND date_churuku between ? AND ? order by num_dj desc"+" limit "+page*pagesize+","+pagesize, new String[] {pid, startDate+"00:00:00", endDate+"23:59:59"});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (ArrayList<GeenDao_KuCunBianDong>) list;
	}
	
	/**
	 * Sums money per customer for the given ywyids over c columns picked by stype. "0" uses c7,
	 * c8, c5, c6 and c2 together, while "1" through "5" use c7, c8, c5, c6 or c2 alone. Only rows
	 * with a positive amount in a picked column count. Each result also carries the distinct order
	 * ids joined with commas, sorted by money descending and paged.
	 */
	public ArrayList<Entity_Client> find_BianDonByFtypeAndYwyId(String stype,String ywyids, String startDate, String endDate, int mcurrentPage,int pagesize,String cids) {
		ArrayList<Entity_Client> clients = new ArrayList<Entity_Client>();
		int page=mcurrentPage-1;
		String pString="";
		startDate=Utils.getFirstDayOfMonth(Integer.parseInt(Utils.strToArray(startDate, "-")[0]),Integer.parseInt(Utils.strToArray(startDate, "-")[1]));
		endDate=Utils.getLastDayOfMonth(Integer.parseInt(Utils.strToArray(endDate, "-")[0]),Integer.parseInt(Utils.strToArray(endDate, "-")[1]));
		List<String> args = new ArrayList<String>();
		if (stype.equals("0")) {
			// The ywyids marks come before the optional cids marks, so placeholders fills args in
			// text order. The customer filter and its arguments appear only when cids is not
			// empty.
			pString="(select sum((c7+c8+c5+c6+c2)*(price_changjia+0)) as allmoney,GROUP_CONCAT(DISTINCT id_dj) as orderids, customerid as customerid" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") "+(Utils.isEmpty(cids)?"":"and customerid in ("+placeholders(cids, args)+")")+" and (c7 > 0 or c8 > 0 or c5 > 0 or c6 > 0 or c2 > 0) " +
					"and senddate between ? AND ?  group by customerid) a";
		}else if (stype.equals("1")) {
			pString="(select sum(c7*(price_changjia+0)) as allmoney,GROUP_CONCAT(DISTINCT id_dj) as orderids, customerid as customerid" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and c7 > 0  " +
					"and senddate between ? AND ?  group by customerid) a";
		}else if (stype.equals("2")) {
			pString="(select sum(c8*(price_changjia+0)) as allmoney,GROUP_CONCAT(DISTINCT id_dj) as orderids, customerid as customerid" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and c8 > 0  " +
					"and senddate between ? AND ?  group by customerid) a";
		}else if (stype.equals("3")) {
			pString="(select sum(c5*(price_changjia+0)) as allmoney,GROUP_CONCAT(DISTINCT id_dj) as orderids, customerid as customerid" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and c5 > 0  " +
					"and senddate between ? AND ?  group by customerid) a";
		}else if (stype.equals("4")) {
			pString="(select sum(c6*(price_changjia+0)) as allmoney,GROUP_CONCAT(DISTINCT id_dj) as orderids, customerid as customerid" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and c6 > 0  " +
					"and senddate between ? AND ?  group by customerid) a";
		}else if (stype.equals("5")) {
			pString="(select sum(c2*(price_changjia+0)) as allmoney,GROUP_CONCAT(DISTINCT id_dj) as orderids, customerid as customerid" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and c2 > 0  " +
					"and senddate between ? AND ?  group by customerid) a";
		}
		// The date arguments are added only when stype matched a branch, since only then does the
		// text contain their two "?".
		if (pString.length() > 0) {
			args.add(startDate+"00:00:00");
			args.add(endDate+"23:59:59");
		}
		try {
			// Wraps the grouped select so that ordering and paging apply to the per-customer
			// totals.
			pString=" select * from "+pString+" order by allmoney desc"+" limit "+page*pagesize+","+pagesize;
			Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pString, args.toArray(new String[args.size()]));
		     if(cursor.getCount()!=0)
		     {
		      if (cursor.moveToFirst()) {
		    	 do{
		    		 Entity_Client client = new Entity_Client();
			    	  client.setCustomerid(cursor.getString(cursor.getColumnIndex("customerid")));
			    	  client.setOrderids(cursor.getString(cursor.getColumnIndex("orderids")));
			    	  // getDouble turns a NULL total into 0.0, which is then stored as text.
			    	  client.setAllmoney(cursor.getDouble(cursor.getColumnIndex("allmoney"))+"");
			    	  clients.add(client);
		    	 }while(cursor.moveToNext());
		      }
		     }
		     cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clients;
	}
	
	/**
	 * Returns the total for the same stype choices and ywyid filter as the per-customer list,
	 * without grouping. The text comes from the double, and "0.0" is returned when nothing
	 * matches.
	 */
	public String find_AllMoneyFtypeAndYwyId(String stype,String ywyids,String startDate,String endDate) {
		String pString="",allMoney = "";
		startDate=Utils.getFirstDayOfMonth(Integer.parseInt(Utils.strToArray(startDate, "-")[0]),Integer.parseInt(Utils.strToArray(startDate, "-")[1]));
		endDate=Utils.getLastDayOfMonth(Integer.parseInt(Utils.strToArray(endDate, "-")[0]),Integer.parseInt(Utils.strToArray(endDate, "-")[1]));
		List<String> args = new ArrayList<String>();
		if (stype.equals("0")) {
			pString="select sum((c7+c8+c5+c6+c2)*(price_changjia+0)) as allmoney" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and (c7 > 0 or c8 > 0 or c5 > 0 or c6 > 0 or c2 > 0) " +
					"and senddate between ? AND ? ";
		}else if (stype.equals("1")) {
			pString="select sum(c7*(price_changjia+0)) as allmoney" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and c7 > 0  " +
					"and senddate between ? AND ? ";
		}else if (stype.equals("2")) {
			pString="select sum(c8*(price_changjia+0)) as allmoney" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and c8 > 0  " +
					"and senddate between ? AND ? ";
		}else if (stype.equals("3")) {
			pString="select sum(c5*(price_changjia+0)) as allmoney" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and c5 > 0  " +
					"and senddate between ? AND ? ";
		}else if (stype.equals("4")) {
			pString="select sum(c6*(price_changjia+0)) as allmoney" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and c6 > 0  " +
					"and senddate between ? AND ? ";
		}else if (stype.equals("5")) {
			pString="select sum(c2*(price_changjia+0)) as allmoney" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0 and ywyid in ("+placeholders(ywyids, args)+") and c2 > 0  " +
					"and senddate between ? AND ? ";
		}
		// Dates are added only when a branch built SQL, which keeps the argument count equal to
		// the "?" count.
		if (pString.length() > 0) {
			args.add(startDate+"00:00:00");
			args.add(endDate+"23:59:59");
		}
		try {
			Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pString, args.toArray(new String[args.size()]));
		     if(cursor.getCount()!=0)
		     {
		      if (cursor.moveToFirst()) {
		    	  allMoney+=cursor.getDouble(cursor.getColumnIndex("allmoney"));
		      }
		     }
		     cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allMoney;
	}
	
	/**
	 * Sums (c7+c8) times price_changjia per ywyid, counting only rows where c7 or c8 is positive.
	 * Each result carries its distinct order ids, sorted by money descending and paged. The ywyid
	 * filter and its arguments appear only when ywyids is not empty, and the two dates always come
	 * last in args.
	 */
	public ArrayList<Entity_Client> find_BianDonByFtype(String stype,String startDate, String endDate, int mcurrentPage,int pagesize,String ywyids) {
		ArrayList<Entity_Client> clients = new ArrayList<Entity_Client>();
		int page=mcurrentPage-1;
		String pString="";
		startDate=Utils.getFirstDayOfMonth(Integer.parseInt(Utils.strToArray(startDate, "-")[0]),Integer.parseInt(Utils.strToArray(startDate, "-")[1]));
		endDate=Utils.getLastDayOfMonth(Integer.parseInt(Utils.strToArray(endDate, "-")[0]),Integer.parseInt(Utils.strToArray(endDate, "-")[1]));
		List<String> args = new ArrayList<String>();
		pString="(select sum((c7+c8)*(price_changjia+0)) as allmoney,GROUP_CONCAT(DISTINCT id_dj) as orderids, ywyid as ywyid" +
					" from GeenDao_KuCunBianDong where state_dj in (4,7) "+(Utils.isEmpty(ywyids)?"":("and ywyid in ("+placeholders(ywyids, args)+")"))+" and type_dj=0 and (c7 > 0 or c8 > 0 ) " +
					"and senddate between ? AND ?  group by ywyid) a";
		args.add(startDate+"00:00:00");
		args.add(endDate+"23:59:59");
		try {
			pString=" select * from "+pString+" order by allmoney desc"+" limit "+page*pagesize+","+pagesize;
			Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pString, args.toArray(new String[args.size()]));
		     if(cursor.getCount()!=0)
		     {
		      if (cursor.moveToFirst()) {
		    	 do{
		    		 Entity_Client client = new Entity_Client();
			    	  client.setYwyid(cursor.getString(cursor.getColumnIndex("ywyid")));
			    	  client.setOrderids(cursor.getString(cursor.getColumnIndex("orderids")));
			    	  client.setAllmoney(cursor.getDouble(cursor.getColumnIndex("allmoney"))+"");
			    	  clients.add(client);
		    	 }while(cursor.moveToNext());
		      }
		     }
		     cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clients;
	}
	
	/**
	 * Single total of (c7+c8) times price over all ywyids in the month-widened range, as text from
	 * a double.
	 */
	public String find_AllMoneyFtype(String stype,String startDate,String endDate) {
		String pString="",allMoney = "";
		startDate=Utils.getFirstDayOfMonth(Integer.parseInt(Utils.strToArray(startDate, "-")[0]),Integer.parseInt(Utils.strToArray(startDate, "-")[1]));
		endDate=Utils.getLastDayOfMonth(Integer.parseInt(Utils.strToArray(endDate, "-")[0]),Integer.parseInt(Utils.strToArray(endDate, "-")[1]));
		pString="select sum((c7+c8)*(price_changjia+0)) as allmoney" +
				" from GeenDao_KuCunBianDong where state_dj in (4,7) and type_dj=0  and (c7 > 0 or c8 > 0 ) " +
				"and senddate between ? AND ? ";
		try {
			Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pString, new String[] {startDate+"00:00:00", endDate+"23:59:59"});
		     if(cursor.getCount()!=0)
		     {
		      if (cursor.moveToFirst()) {
		    	  allMoney+=cursor.getDouble(cursor.getColumnIndex("allmoney"));
		      }
		     }
		     cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return allMoney;
	}
	
	/**
	 * For one product and ywyid over the window from the Utils helpers, first counts the rows with
	 * c7 or c8 positive, sums their money and collects their customers. Then, among those
	 * customers, it counts the ones that have rows with c1, c3 or c4 positive and both c7 and c8
	 * at zero, and sums that money. The result is "count_money_cCount_cMoney", for example
	 * "3_450.0_2_120.0". It is "0_0" when the first count is zero and "0_0_0_0" on an exception,
	 * so callers get either two or four fields.
	 */
	public String queryCountByPidAndYwyID(String pid,String ywyid) {
		String pString1="",cids="",countString="";
		int count=0,cCount=0;
		double allMoney=0,cAllMoney=0;
		// The start comes from the current year-month shifted by -5 through Utils, and the end
		// from the current month's end. Both are then widened to full month bounds.
		String startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5).split("-")[1]), "start");
		String enddate=Utils.getCurrentMonDay("end");
		startdate=Utils.getFirstDayOfMonth(Integer.parseInt(Utils.strToArray(startdate, "-")[0]),Integer.parseInt(Utils.strToArray(startdate, "-")[1]));
		enddate=Utils.getLastDayOfMonth(Integer.parseInt(Utils.strToArray(enddate, "-")[0]),Integer.parseInt(Utils.strToArray(enddate, "-")[1]));
		// count(customerid) counts matching rows that have a customer id, not distinct customers.
		// The distinct ids go into cids for the second query.
		pString1="select count(customerid) as idcount" +
				",sum((c7+c8)*price_changjia) as zsmoney" +
				",GROUP_CONCAT(distinct customerid) as cids" +
				" from GeenDao_KuCunBianDong where productid = ? and ywyid = ? " +
						" and (c7 > 0 or c8 > 0 ) " +
				"and senddate between ? AND ? ";
		try {
			Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pString1, new String[] {pid, ywyid, startdate+"00:00:00", enddate+"23:59:59"});
		     if(cursor.getCount()!=0)
		     {
		      if (cursor.moveToFirst()) {
		    	  count=cursor.getInt(cursor.getColumnIndex("idcount"));
		    	  cids+=cursor.getString(cursor.getColumnIndex("cids"));
		    	  allMoney=cursor.getDouble(cursor.getColumnIndex("zsmoney"));
		      }
		     }
		     cursor.close();
		     // With no qualifying rows cids would be empty, so the second query is skipped.
		     if (count==0) {
		    	 return "0"+"_"+0;
		  	 }
		    List<String> cArgs = new ArrayList<String>();
		    cArgs.add(pid);
		    cArgs.add(ywyid);
		    // Each customer is summed on its own, then the outer select counts those customers and
		    // adds their sums. The "+0" comparisons force numeric tests on the c columns.
		    String cString="select count(*) as cidcount,sum(cfdmoney) as fdmoney from " +
					"(select sum((c1+c3+c4)*price_changjia) as cfdmoney" +
					" from GeenDao_KuCunBianDong where productid = ? and ywyid = ? " +
							"and customerid in ("+placeholders(cids, cArgs)+") and (c1+0>0 or c3+0>0 or c4+0>0) and c7+0=0 and c8+0=0 " +
							"and senddate between ? AND ? " +
							"GROUP BY customerid ) ";
		    // The dates come after pid, ywyid and the customer marks, matching the order of "?" in
		    // cString.
		    cArgs.add(startdate+"00:00:00");
		    cArgs.add(enddate+"23:59:59");
		    Cursor cursorc = mManager.getDaoSession().getDatabase().rawQuery(cString, cArgs.toArray(new String[cArgs.size()]));
		     if(cursorc.getCount()!=0)
		     {
		      if (cursorc.moveToFirst()) {
		    	  cCount=cursorc.getInt(cursorc.getColumnIndex("cidcount"));
		    	  cAllMoney=cursorc.getDouble(cursorc.getColumnIndex("fdmoney"));
		      }
		     }
		     cursorc.close();
		     countString=count+"_"+allMoney+"_"+cCount+"_"+cAllMoney;
		} catch (Exception e) {
			e.printStackTrace();
			countString="0_0_0_0";
		}
		return countString;
	}
	
	/**
	 * Returns at most one product to recommend. First it collects customers who have at least 10
	 * qualifying rows for the given products. Then it ranks the products those customers have in
	 * the date range by row count. It joins GeenDao_Product and keeps the user's categories,
	 * series and attributes, excluding productids, optproids, unnamed and disabled products. An
	 * empty customer list returns an empty list early.
	 */
	public ArrayList<GeenDao_Product> queryTuiJian(String productids,GeenDao_User user,String optproids,String dqdate,String tjmonth){
		ArrayList<GeenDao_Product> products = new ArrayList<GeenDao_Product>();
			String cusString="";
			List<String> cusArgs = new ArrayList<String>();
			cusString="select GROUP_CONCAT( DISTINCT customerid) as cids from (select count(*) as xsCount,customerid from GeenDao_KuCunBianDong where productid in ("+placeholders(productids, cusArgs)+") " +
									"and type_dj = 0 and state_dj in (4,7,21,23,24,28) Group by customerid)a where xsCount >= 10 order by xsCount desc limit 200";
			String customerids="";
			try {
				Cursor cursorc = mManager.getDaoSession().getDatabase().rawQuery(cusString, cusArgs.toArray(new String[cusArgs.size()]));
			     if(cursorc.getCount()!=0)
			     {
			      if (cursorc.moveToFirst()) {
			    	  customerids=cursorc.getString(cursorc.getColumnIndex("cids"));
			      }
			     }
			     cursorc.close();
			    // No frequent customers means no IN list to build, so it returns before the second
			    // query.
			    if (Utils.isEmpty(customerids)) {
					return products;
				}
			     List<String> args = new ArrayList<String>();
			     // These placeholders calls must run in this order: customers, the two dates,
			     // categories, series, attributes, excluded products, then optional products. That
			     // is the order the "?" appear in pString. A null user list becomes "in (NULL)",
			     // which matches no row.
			     String inCustomers = placeholders(customerids, args);
			     args.add(dqdate+" 00:00:00");
			     args.add(tjmonth+" 23:59:59");
			     String inCategories = placeholders(user.getCategoryids(), args);
			     String inSeries = placeholders(user.getSeriesids(), args);
			     String inAttrs = placeholders(user.getAttrids(), args);
			     String inProducts = placeholders(productids, args);
			     String inOptProducts = placeholders(optproids, args);
			     String pString="select * from (select * from (select count(*) as hotProductCount,productid as pid from GeenDao_KuCunBianDong " +
						"where customerid in ("+inCustomers+") and senddate between ? " +
								"and ? Group By productid) a " +
				 		"left join GeenDao_Product b on a.pid = b.id) c where categoryid in ("+inCategories+") " +
				 				"and seriesid in ("+inSeries+") and attrid in ("+inAttrs+") and id not in ("+inProducts+") " +
								"and name not null and id not in ("+inOptProducts+")  and disable = 0 order by hotProductCount desc limit 1";
				 		
			     Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(pString, args.toArray(new String[args.size()]));
			     if(cursor.getCount()!=0)
			     {
			    	 if (cursor.moveToFirst()) {
			    		 String name = cursor.getString(cursor.getColumnIndex("name"));
				    	 // The joined row is mapped onto a GeenDao_Product by Utils.cursor2Model,
				    	 // and only the first row, the highest hotProductCount, is taken.
				    	 products.add(Utils.cursor2Model(cursor, GeenDao_Product.class));
				    	 cursorc.moveToNext();
				      }
			     }
			     cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return products;
	}

	/**
	 * 将逗号分隔的值拆分为绑定参数，返回对应的占位符列表
	 */
	private static String placeholders(String values, List<String> args) {
		// A null list becomes the literal NULL with no arguments added, so "in (NULL)" matches
		// nothing and "not in (NULL)" also filters out every row.
		if (values == null) {
			return "NULL";
		}
		StringBuilder marks = new StringBuilder();
		// Each comma-separated piece gets one "?" and is trimmed into args. Example: "a, b" gives
		// "?,?" and appends "a" and "b". An empty string still gives one "?" bound to "".
		for (String value : values.split(",")) {
			if (marks.length() > 0) {
				marks.append(',');
			}
			marks.append('?');
			args.add(value.trim());
		}
		return marks.toString();
	}
}
