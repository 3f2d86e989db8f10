/*
 * Works out who must review a record next by following each user's leaderuserid link, rank level
 * and a JSON rule table, and reports the outcome to a SheHeDateBack callback through one shared
 * static map. Each public entry builds a where-clause for the user table, sends it through
 * GetWhereByData, and an anonymous HttpBackLinisting reacts according to the type code. Type '0'
 * loads the starting user and branches on src, and further types fetch a leader, the '99'-rank
 * users or a report chain, often by calling the entry method again. When the request reports
 * failure, a local Db_XsOrderDao path repeats the same decisions without further requests. The map
 * is cleared when a type '0' result arrives or a request fails, and baobeiids is reset only when a
 * type '0' request is built, so a chain should start with type '0' and two chains should not run
 * at once.
 */
package com.pelreren.pelreren.shorder;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONObject;

/**
 * Holds only static state and static entry points; the instance getter and setter read and write
 * the static kjtype field.
 */
public class CheckUserShenHe {


    /**
     * Result passed to setShenheMap, with keys such as data, state_shenhe, userids_shenhe,
     * touserids and baobeiid. Because the field is static, every callback in every chain receives
     * this same object, so a receiver that keeps the reference will see later writes to it.
     */
    private static HashMap<String,Object> map = new HashMap<>();
    /**
     * Comma list of leader ids gathered for a report chain. It is emptied when a type '0' request
     * is built, grown by the rule code '2' branches and by getBaoBeiUser, and copied into baobeiid
     * and touserids when getBaoBeiUser finishes.
     */
    private static String baobeiids = "";
    /**
     * Static mode flag. The code only ever compares it with 'kj', and that value sends several
     * no-leader and leader branches below down their alternative paths.
     */
    private static String kjtype;

    public String getKjtype() {
        return kjtype;
    }

    /**
     * Although this is an instance method, it writes the static field, so setting it on any
     * instance changes the behaviour of every later check, including chains already waiting on a
     * response.
     */
    public void setKjtype(String kjtype) {
        CheckUserShenHe.kjtype = kjtype;
    }

    /**
     * 递归查找最高领导人
     * @param type  0通过用户id查找用户 1根据id查找用户  2根据级别查找用户
     * @param mores  传过来的ids
     */
    public  static void  checkUserByType(String src,String type, String[] mores, Db_XsOrderDao db_xsOrderDao, String comid, String userid, String username, String touserids, String useridsshenhe,String maxtc, SheHeDateBack sheHeDateBack) {
        // Builds the where-clause from type and mores[0]: types '0' and '1' match one user id, and
        // types '2' and '3' match a rank level, all limited to ishide '0'. An unknown type leaves
        // the clause empty. comid and mores[0] are concatenated without quotes, so they must
        // already be valid SQL literals.
        String whereStr = "";
        if (type.equals("0")){
            // A type '0' request starts a new chain, so the shared baobeiids is emptied here.
            // Without this, leader ids from an earlier chain would end up in this chain's
            // baobeiid.
            baobeiids ="";
            whereStr = " where companyid = "+comid+" and id = "+mores[0]+" and ishide = '0'";
        }else if (type.equals("1")){
            whereStr = " where companyid = "+comid+" and id = "+mores[0]+" and ishide = '0'";
        }else if (type.equals("2")){
            whereStr = " where companyid = "+comid+" and ranklevel = "+mores[0]+" and ishide = '0'";
        }else if (type.equals("3")){
            whereStr = " where companyid = "+comid+" and ranklevel = "+mores[0]+" and ishide = '0'";
        }

        // Request parameters for GetWhereByData. maxtc comes from the caller, while dcount,
        // tableid and the mode argument 2 passed below are forwarded as they stand.
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","2");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);;
        // The answer comes back through this listener. ErroResult and StateFalseResult hand their
        // message to the callback and leave the map untouched. resultToList carries the user rows.
        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {

            @Override
            public void ErroResult(String msg) {
                sheHeDateBack.showErrorView(msg);
            }

            @Override
            public void StateFalseResult(String msg) {
                sheHeDateBack.showFalseView(msg);
            }

            @Override
            public void resultToList(boolean issuccess, List list) {
                // A false issuccess does not produce an error view. It drops to the local-database
                // path in the else branch at the end of this method.
                if (issuccess){

                    // Type '0' is the first step of a chain. The map is cleared and the starting
                    // user is stored under data before src picks the rule set. A null or empty
                    // list is handled like a failed request, and the local table is searched for
                    // mores[0] instead.
                    if (type.equals("0")){
                        if (list!=null && list.size()>0){

                            map.clear();

                            Db_User user = (Db_User) list.get(0);
                            map.put("data",user);
                            checkUserDate(src,"0",user,mores,db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                        }else {
                            map.clear();
                            checkUserDateByDb(src,mores,db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                        }
                    }else if (type.equals("1")){
                        // Type '1' fetches one leader and only adds its rank as state_shenhe,
                        // because the caller already wrote userids_shenhe and touserids. A
                        // non-null list must hold at least one user here.
                        if (list!=null){
                            Db_User user = (Db_User) list.get(0);
                            map.put("state_shenhe",user.getRanklevel());
                            sheHeDateBack.setShenheMap(map);
                        }
                    }else if(type.equals("2")){
                        // Type '2' turns every returned user into a reviewer. The set merges
                        // duplicate ids but does not keep their order. touserids becomes the
                        // requesting userid, then the passed touserids, then those ids. For
                        // example, userid 7, touserids '3' and users 10 and 11 give '7,3,10,11',
                        // with the last two in either order.
                        if (list!=null){
                            ArrayList<Db_User> users = (ArrayList<Db_User>) list;
                            HashSet set = new HashSet();
                            for (int i=0;i<users.size();i++){
                                set.add(users.get(i).getUserid()+"");
                            }
                            String join = String.join(",", set);
                            if (join.startsWith(",")){
                                join = join.substring(1,join.length());
                            }
                            map.put("userids_shenhe",join);

                            if (TextUtil.isEmpty(touserids)){
                                map.put("touserids",userid+","+join);
                            }else {
                                map.put("touserids",userid+","+touserids+","+join);
                            }
                            sheHeDateBack.setShenheMap(map);
                        }
                    }else if(type.equals("3")){
                        if (list!=null){
                            ArrayList<Db_User> users = (ArrayList<Db_User>) list;
                            HashSet set = new HashSet<>();
                            for (int i=0;i<users.size();i++){
                                set.add(users.get(i).getUserid()+"");
                            }
                            String join = String.join(",", set);
                            if (join.startsWith(",")){
                                join = join.substring(1,join.length());
                            }
                            map.put("userids_shenhe","");
                            map.put("baobeiid",join);
                            if (TextUtil.isEmpty(touserids)){
                                map.put("touserids",userid+","+join);
                            }else {
                                map.put("touserids",userid+","+touserids+","+join);
                            }
                            sheHeDateBack.setShenheMap(map);
                        }
                    }
                }else {

                    // Clearing the map first discards any userids_shenhe or touserids written by
                    // an earlier step of this chain. The local path rebuilds everything, starting
                    // from mores[0].
                    map.clear();
                    //如果网络访问失败，本地获取存储的领导id查找user，然后根据领导关系逐级向上查找领导
                    checkUserDateByDb(src,mores,db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                }
            }


            //通过本地数据库寻找用户
            private void checkUserDateByDb(String src,String[] mores, Db_XsOrderDao db_xsOrderDao, String comid, String userid, String username, String touserids, String useridsshenhe,String maxtc,SheHeDateBack sheHeDateBack) {
                // Local fallback. It reads mores[0] from Db_XsOrderDao and applies the same src
                // rules as checkUserDate. Instead of sending new requests, it reads leaders
                // directly from the local table. Each finishing branch calls setShenheMap,
                // checkLevel99 or showErrorView. An src outside '0' to '2', or an unknown rule
                // code, ends without any callback.
                Db_User user;
                user = db_xsOrderDao.findUserById(mores[0]);
                // data is stored even when the local lookup found nothing, so the receiver can get
                // null under that key.
                map.put("data",user);
                if (src.equals("0")){
                    // Under src '0', a postid_ty list containing the entry '2' sets isleader. A
                    // missing user gives an empty array, so the loop is skipped and the null case
                    // is handled further down.
                    String[] split = user == null ? new String[0] : TextUtil.strToArray(user.getPostid_ty(), ",");
                    boolean isleader = false;
                    for (int i=0;i<split.length;i++){
                        if (split[i].equals("2")){
                            isleader = true;
                            break;
                        }
                    }

                    if (user!=null){
                        // A rank '99' user ends the chain with state '100'. Its own id is placed
                        // before any passed touserids, and userids_shenhe is set to empty.
                        if (user.getRanklevel().equals("99")){
                            map.put("state_shenhe","100");
                            if (TextUtil.isEmpty(touserids)){
                                map.put("touserids",""+user.getUserid());
                            }else {
                                map.put("touserids",user.getUserid()+","+touserids);
                            }
                            map.put("userids_shenhe","");
                            sheHeDateBack.setShenheMap(map);

                        }else if (isleader){
                            // A leader whose leaderuserid is empty, '-1' or missing from the local
                            // table is sent to all '99'-rank users through checkLevel99. Otherwise
                            // the direct leader becomes the single reviewer, and that leader's
                            // rank becomes state_shenhe.
                            if (TextUtil.isEmpty(user.getLeaderuserid())||user.getLeaderuserid().equals("-1")||db_xsOrderDao.findUserById(user.getLeaderuserid())==null){
                                checkLevel99(db_xsOrderDao,sheHeDateBack);
                            }else {
                                Db_User user1 = db_xsOrderDao.findUserById(user.getLeaderuserid());
                                map.put("userids_shenhe",user.getLeaderuserid());
                                if (TextUtil.isEmpty(touserids)){
                                    map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                                }else {
                                    map.put("touserids",user.getUserid()+","+touserids+","+user.getLeaderuserid());
                                }
                                map.put("state_shenhe",user1.getRanklevel());
                                sheHeDateBack.setShenheMap(map);
                            }
                        }else {
                            // A non-leader under src '0' stops with state '102'. touserids is
                            // replaced by the user's own id alone, so any passed touserids is not
                            // kept.
                            map.put("state_shenhe","102");
                            map.put("touserids",""+user.getUserid());
                            map.put("userids_shenhe","");
                            sheHeDateBack.setShenheMap(map);
                        }
                    }else {
                        checkLevel99(db_xsOrderDao,sheHeDateBack);
                    }


                }else if (src.equals("1")){
                    // Under src '1' the user is used without a null check, so mores[0] must exist
                    // in the local table for this branch.
                    if (user.getRanklevel().equals("99")){
                        map.put("state_shenhe","100");
                        if (TextUtil.isEmpty(touserids)){
                            map.put("touserids",""+user.getUserid());
                        }else {
                            map.put("touserids",user.getUserid()+","+touserids);
                        }
                        map.put("userids_shenhe","");
                        sheHeDateBack.setShenheMap(map);
                    }else {
                        // No leader means leaderuserid is empty, '-1' or '0'. Unless kjtype is
                        // 'kj', the rule table is consulted. With 'kj', the chain goes to
                        // checkLevel99 in the else branch below.
                        if (TextUtil.isEmpty(user.getLeaderuserid())||user.getLeaderuserid().equals("-1")||user.getLeaderuserid().equals("0")){
                            if (TextUtil.isEmpty(kjtype)||!kjtype.equals("kj")){
                                // mores[1] is a JSON object keyed by level, each value a comma
                                // list of rule codes, and mores[2] picks the key. A level of '-1'
                                // is read as '95', and level '98' goes straight to checkLevel99
                                // without reading the table.
                                String juesemsg = mores[1];
                                try {
                                    JSONObject jsonObject = new JSONObject(juesemsg);
                                    String level = mores[2];
                                    if (mores[2].equals("-1")){
                                        level = "95";
                                    }
                                    if (level.equals("98")){
                                        checkLevel99(db_xsOrderDao,sheHeDateBack);
                                    }else {
                                        String pingjiagui = jsonObject.getString(level);
                                        String[] split1 = pingjiagui.split(",");

                                        // With no leader, the user is ranked as 99, so the index
                                        // is 99 minus level minus 1. Level '95' gives index 3, the
                                        // fourth code in the list. Index -1 arises only for level
                                        // '99', which finishes at once without reading the list.
                                        int ruleIndex = 99 - Integer.parseInt(level) - 1;
                                        if (ruleIndex == -1){
                                            setTongGuoMap(user,touserids,sheHeDateBack);
                                        }else {
                                            String s1 = split1[ruleIndex];
                                            // Rule codes: '0' finishes through setTongGuoMap, '1'
                                            // hands review to all '99'-rank users, and '2'
                                            // finishes with state '100' and those users listed as
                                            // baobeiid. Any other code leaves this branch without
                                            // calling the callback.
                                            if (s1.equals("0")){
                                                setTongGuoMap(user,touserids,sheHeDateBack);
                                            }else if (s1.equals("1")){
                                                checkLevel99(db_xsOrderDao,sheHeDateBack);
                                            }else if (s1.equals("2")){
                                                // Rows with role 4, 5 or 7 are excluded here, the
                                                // same filter that checkLevel99 uses when it picks
                                                // '99'-rank reviewers.
                                                List<Db_User> users1 = db_xsOrderDao.getUserBySql(new SimpleSQLiteQuery("select * from Db_User where ranklevel = '99' and role not in (4,5,7) "));
                                                String s = "";
                                                for (int j=0;j<users1.size();j++){
                                                    s += users1.get(j).getUserid()+",";
                                                }
                                                if (!TextUtil.isEmpty(s)){
                                                    // Removes the comma left by the loop after the last
                                                    // id. When no user matched, s stays empty and is not
                                                    // cut.
                                                    s = s.substring(0,s.length()-1);
                                                }

                                                String s2 = "";
                                                if (TextUtil.isEmpty(touserids)){
                                                    s2 = s;
                                                }else {
                                                    s2 = touserids+","+s;
                                                }
                                                map.put("baobeiid",s);
                                                map.put("state_shenhe","100");
                                                map.put("userids_shenhe","");
                                                // s2 is empty only when both touserids and the '99'
                                                // id list are empty. In both branches the user's id
                                                // comes first and leaderuserid is appended last.
                                                if (TextUtil.isEmpty(s2)){
                                                    map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                                                }else {
                                                    map.put("touserids",user.getUserid()+","+s2+","+user.getLeaderuserid());
                                                }
                                                sheHeDateBack.setShenheMap(map);
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    System.out.println(e.toString());
                                    sheHeDateBack.showErrorView(e.toString());
                                }

                            }else {
                                checkLevel99(db_xsOrderDao,sheHeDateBack);
                            }

                        }else {
                            String juesemsg = mores[1];
                            try {
                                JSONObject jsonObject = new JSONObject(juesemsg);
                                String level = mores[2];
                                if (mores[2].equals("-1")){
                                    level = "95";
                                }
                                String pingjiagui = jsonObject.getString(level);
                                String[] split1 = pingjiagui.split(",");
                                int rankLevel = 0;
                                if (!user.getRanklevel().equals("-1")){
                                    rankLevel = Integer.parseInt(user.getRanklevel());
                                }else {
                                    rankLevel = Integer.parseInt("95");
                                }


                                // Pairs the user's own rank (95 when it is '-1') with the
                                // configured level. For example, rank 90 against level '85' gives
                                // 90 - 85 - 1 = 4, the fifth code. Equal values give -1, which
                                // finishes immediately.
                                int ruleIndex = rankLevel - Integer.parseInt(level) - 1;
                                if (ruleIndex == -1){
                                    setTongGuoMap(user,touserids,sheHeDateBack);
                                }else {
                                    String s1 = split1[ruleIndex];
                                    if (s1.equals("0")){
                                        setTongGuoMap(user,touserids,sheHeDateBack);
                                    }else if (s1.equals("1")){
                                        // Rule '1' makes the direct leader the reviewer. The
                                        // leader must exist in the local table, because its rank
                                        // is read for state_shenhe.
                                        Db_User findUserById = db_xsOrderDao.findUserById(user.getLeaderuserid());
                                        map.put("userids_shenhe",user.getLeaderuserid());
                                        if (TextUtil.isEmpty(touserids)){
                                            map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                                        }else {
                                            map.put("touserids",user.getUserid()+","+touserids+","+user.getLeaderuserid());
                                        }
                                        map.put("state_shenhe",findUserById.getRanklevel());
                                        sheHeDateBack.setShenheMap(map);

                                    }else if (s1.equals("2")){
                                        // Rule '2' builds baobeiid from the direct leader followed
                                        // by every higher leader that getBaoBeiids finds, starting
                                        // from the shared baobeiids. Example: leader 5 has leader
                                        // 3, and user 3 has leaderuserid '0'. With baobeiids
                                        // empty, getBaoBeiids returns '3', so baobeiid is '5,3'.
                                        String baobeiid;
                                        if (TextUtil.isEmpty(getBaoBeiids(user.getLeaderuserid(),baobeiids))){
                                            baobeiid = user.getLeaderuserid();
                                        }else {
                                            baobeiid = user.getLeaderuserid()+","+getBaoBeiids(user.getLeaderuserid(),baobeiids);
                                        }
                                        String s2 = "";
                                        if (TextUtil.isEmpty(touserids)){
                                            s2 = baobeiid;
                                        }else {
                                            s2 = touserids+","+baobeiid;
                                        }
                                        map.put("baobeiid",baobeiid);
                                        map.put("state_shenhe","100");
                                        map.put("userids_shenhe","");
                                        if (TextUtil.isEmpty(s2)){
                                            map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                                        }else {
                                            map.put("touserids",user.getUserid()+","+s2+","+user.getLeaderuserid());
                                        }
                                        sheHeDateBack.setShenheMap(map);
                                    }
                                }
                            }catch (Exception e){
                                System.out.println(e.toString());
                                sheHeDateBack.showErrorView(e.toString());
                            }
                        }
                    }
                }else if (src.equals("2")){
                    // Under src '2', mores[1] is read as guiZu. A value of '0', or a user at rank
                    // '99', finishes immediately. Otherwise the direct leader is chosen, or, when
                    // no leader can be found locally, all '99'-rank users are.
                    String guiZu = mores[1];
                    String[] leaderType = user == null ? new String[0] : TextUtil.strToArray(user.getPostid_ty(), ",");
                    if (user!=null){
                        if (user.getRanklevel().equals("99") || guiZu.equals("0")){
                            map.put("state_shenhe","100");
                            if (TextUtil.isEmpty(touserids)){
                                map.put("touserids",""+user.getUserid());
                            }else {
                                map.put("touserids",user.getUserid()+","+touserids);
                            }
                            map.put("userids_shenhe","");
                            sheHeDateBack.setShenheMap(map);
                        }else {
                            if (TextUtil.isEmpty(user.getLeaderuserid())||user.getLeaderuserid().equals("-1")||db_xsOrderDao.findUserById(user.getLeaderuserid())==null){
                                checkLevel99(db_xsOrderDao,sheHeDateBack);
                            }else {
                                Db_User user1 = db_xsOrderDao.findUserById(user.getLeaderuserid());
                                map.put("userids_shenhe",user.getLeaderuserid());
                                if (TextUtil.isEmpty(touserids)){
                                    map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                                }else {
                                    map.put("touserids",user.getUserid()+","+touserids+","+user.getLeaderuserid());
                                }
                                map.put("state_shenhe",user1.getRanklevel());
                                sheHeDateBack.setShenheMap(map);
                            }

                        }
                    }else {
                        checkLevel99(db_xsOrderDao,sheHeDateBack);
                    }

                }
            }

            // Follows leaderuserid links upward through the local table and appends each leader id
            // to ids. It returns the list when a user's leaderuserid is empty, '-1' or '0'. Every
            // id reached must exist locally, and the links must not form a loop, or the recursion
            // never returns.
            public String  getBaoBeiids(String userid,String ids){
                Db_User user = db_xsOrderDao.findUserById(userid);
                if (TextUtil.isEmpty(user.getLeaderuserid())||user.getLeaderuserid().equals("-1")||user.getLeaderuserid().equals("0")){
                    return ids ;
                }else {
                    String ids2 = "";
                    if (TextUtil.isEmpty(ids)){
                        ids2 = user.getLeaderuserid();

                    }else {
                        ids2 = ids+","+user.getLeaderuserid();
                    }
                    return getBaoBeiids(user.getLeaderuserid(),ids2);

                }


            }

            // Sets state '99' and makes every local '99'-rank user, except roles 4, 5 and 7, a
            // reviewer. userid and touserids come from the enclosing call, not from a list built
            // during the chain. With no such users, join1 is empty, so touserids ends in a comma,
            // for example '7,'.
            private void checkLevel99(Db_XsOrderDao db_xsOrderDao, SheHeDateBack sheHeDateBack) {
                List<Db_User> users1 = db_xsOrderDao.getUserBySql(new SimpleSQLiteQuery("select * from Db_User where ranklevel = '99' and role not in (4,5,7) "));

                map.put("state_shenhe","99");
                HashSet<String> searchids = new HashSet();
                for (int j=0;j<users1.size();j++){
                    Db_User bean = users1.get(j);
                    searchids.add(bean.getUserid()+"");
                }
                String join1 = String.join(",", searchids);
                if (join1.startsWith(",")){
                    join1 = join1.substring(1,join1.length());
                }
                map.put("userids_shenhe",join1);
                if (TextUtil.isEmpty(touserids)){
                    map.put("touserids",userid+","+join1);
                }else {
                    map.put("touserids",userid+","+touserids+","+join1);
                }
                sheHeDateBack.setShenheMap(map);
            }

            //获取user成功后进行的操作
            private void checkUserDate(String src, String flag, Db_User user, String[] mores, Db_XsOrderDao db_xsOrderDao, String comid, String userid, String username, String touserids, String useridsshenhe,String maxtc,SheHeDateBack sheHeDateBack) {
                // Remote-path decision once the starting user has arrived. Instead of finishing in
                // place, many branches send a new checkUserByType request: type '1' to fetch a
                // known leader's rank, type '2' for the '99'-rank reviewers, or type '3' for
                // report ids. That request's own callback completes the map.
                String[] split = TextUtil.strToArray(user.getPostid_ty(), ",");
                if (src.equals("0")){
                    boolean isleader = false;
                    for (int i=0;i<split.length;i++){
                        if (split[i].equals("2")){
                            isleader = true;
                            break;
                        }
                    }

                    // 判断自己是否是最高领导层
                    if (user.getRanklevel().equals("99")){
                        // The map was just cleared for this type '0' step, so here userids_shenhe
                        // is left absent rather than set to empty.
                        map.put("state_shenhe","100");
                        if (TextUtil.isEmpty(touserids)){
                            map.put("touserids",""+user.getUserid());
                        }else {
                            map.put("touserids",user.getUserid()+","+touserids);
                        }
                        sheHeDateBack.setShenheMap(map);
                    }else if (isleader){
                        if (TextUtil.isEmpty(user.getLeaderuserid())||user.getLeaderuserid().equals("-1")){
                            // 领导id为空证明没有领导，此时为最高领导审核
                            map.put("state_shenhe","99");
                            // state '99' is written before the request. The type '2' handler then
                            // adds userids_shenhe and touserids for all '99'-rank users and calls
                            // setShenheMap.
                            checkUserByType(src,"2",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                        }else {
                            //   如果有领导人，判断领导人的领导等级
                            map.put("userids_shenhe",user.getLeaderuserid());
                            if (TextUtil.isEmpty(touserids)){
                                map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                            }else {
                                map.put("touserids",user.getUserid()+","+touserids+","+user.getLeaderuserid());
                            }
                            // The original touserids is passed on rather than the list just
                            // stored, because the type '1' handler only adds the leader's rank and
                            // never rebuilds touserids.
                            checkUserByType(src,"1",new String[]{user.getLeaderuserid()},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                        }
                    }else {
                        // 如果自己不是领导人，主动跳出 上报
                        map.put("state_shenhe","102");
                        map.put("touserids",""+user.getUserid());
                        map.put("userids_shenhe","");
                        sheHeDateBack.setShenheMap(map);
                    }
                }else if (src.equals("1")){
                    // 判断自己是否是最高领导层
                    if (user.getRanklevel().equals("99")){
                        map.put("state_shenhe","100");
                        if (TextUtil.isEmpty(touserids)){
                            map.put("touserids",""+user.getUserid());
                        }else {
                            map.put("touserids",user.getUserid()+","+touserids);
                        }
                        map.put("userids_shenhe","");
                        sheHeDateBack.setShenheMap(map);
                    }
                    // 领导人存在时，按规则判断是否交给领导人审核
                    else if (!TextUtil.isEmpty(user.getLeaderuserid())&&!user.getLeaderuserid().equals("-1")&&!user.getLeaderuserid().equals("0")){
                        // Under src '1', an empty rule table finishes the chain at once with state
                        // '100'.
                        String juesemsg = mores[1];
                        if (TextUtil.isEmpty(juesemsg)){
                            setTongGuoMap(user,touserids,sheHeDateBack);
                        }else {
                            try {
                                JSONObject jsonObject = new JSONObject(juesemsg);
                                String level = mores[2];
                                if (mores[2].equals("-1")){
                                    level = "95";
                                }
                                String pingjiagui = jsonObject.getString(level);
                                String[] split1 = pingjiagui.split(",");
                                int rankLevel = 0;
                                if (!user.getRanklevel().equals("-1")){
                                    rankLevel = Integer.parseInt(user.getRanklevel());
                                }else {
                                    rankLevel = Integer.parseInt("95");
                                }

                                // Same index rule as the local path: user rank, with '-1' read as
                                // 95, minus level minus 1. Rank 92 against level '90' gives 1, the
                                // second code.
                                int ruleIndex = rankLevel - Integer.parseInt(level) - 1;


                                if (ruleIndex == -1){
                                    setTongGuoMap(user,touserids,sheHeDateBack);
                                }else {
                                    String s = split1[ruleIndex];

                                    if (s.equals("0")){
                                        setTongGuoMap(user,touserids,sheHeDateBack);
                                    }else if (s.equals("1")){
                                        // Rule '1' stores the leader as reviewer and touserids
                                        // now, then asks the server for the leader's rank through
                                        // type '1', which calls setShenheMap.
                                        String[] ids = new String[1];
                                        ids[0] = user.getLeaderuserid();
                                        map.put("userids_shenhe",user.getLeaderuserid());
                                        if (TextUtil.isEmpty(touserids)){
                                            map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                                        }else {
                                            map.put("touserids",user.getUserid()+","+touserids+","+user.getLeaderuserid());
                                        }
                                        checkUserByType(src,"1",ids,db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);

                                    }else if (s.equals("2")){
                                        // Rule '2' seeds baobeiids with the direct leader and
                                        // hands over to getBaoBeiUser, which climbs the chain
                                        // remotely one request per level. The outer type is passed
                                        // along, but getBaoBeiUser only forwards it to its own
                                        // recursion.
                                        String s1 = touserids+","+user.getLeaderuserid();
                                        baobeiids += user.getLeaderuserid();
                                        getBaoBeiUser(src,type,user.getLeaderuserid(),db_xsOrderDao,comid,userid,username,s1,sheHeDateBack);
                                    }
                                }

                            }catch (Exception e){
                                System.out.println(e.toString());
                                sheHeDateBack.showErrorView(e.toString());
                            }
                        }
                    }else if (!TextUtil.isEmpty(kjtype)&&kjtype.equals("kj")){
                        map.put("state_shenhe","99");
                        checkUserByType(src,"2",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                    }else {
                        String juesemsg = mores[1];
                        if (TextUtil.isEmpty(juesemsg)){
                            setTongGuoMap(user,touserids,sheHeDateBack);
                        }else {
                            try {
                                String level = mores[2];
                                if (mores[2].equals("-1")){
                                    level = "95";
                                }
                                // Level '98', including a '-1' that became '95'? No: '-1' becomes
                                // '95', so only an explicit '98' skips the rule table here and
                                // asks for the '99'-rank users through type '2'.
                                if (level.equals("98")){
                                    checkUserByType(src,"2",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                                }else {
                                    String pingjiagui = new JSONObject(juesemsg).getString(level);
                                    String[] split1 = pingjiagui.split(",");
                                    int ruleIndex = 99 - Integer.parseInt(level) - 1;
                                    if (ruleIndex == -1){
                                        setTongGuoMap(user,touserids,sheHeDateBack);
                                    }else {
                                        String s = split1[ruleIndex];
                                        if (s.equals("0")){
                                            setTongGuoMap(user,touserids,sheHeDateBack);
                                        }else if (s.equals("1")){
                                            // Rule '1' requests the '99'-rank users as reviewers
                                            // through type '2'. Rule '2' sets state '100' first
                                            // and uses type '3', which lists the same users as
                                            // baobeiid and leaves userids_shenhe empty.
                                            checkUserByType(src,"2",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                                        }else if (s.equals("2")){
                                            map.put("state_shenhe","100");
                                            checkUserByType(src,"3",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                                        }
                                    }
                                }
                            }catch (Exception e){
                                System.out.println(e.toString());
                                sheHeDateBack.showErrorView(e.toString());
                            }
                        }
                    }
                }else if (src.equals("2")){
                    // Same guiZu test as the local src '2' branch. The difference is that a
                    // missing leader triggers a type '2' request and a present leader triggers a
                    // type '1' request for its rank.
                    String guiZu = mores[1];
                    if (user.getRanklevel().equals("99") || guiZu.equals("0")){
                        map.put("state_shenhe","100");
                        if (TextUtil.isEmpty(touserids)){
                            map.put("touserids",""+user.getUserid());
                        }else {
                            map.put("touserids",user.getUserid()+","+touserids);
                        }
                        sheHeDateBack.setShenheMap(map);
                    }else {
                        if (TextUtil.isEmpty(user.getLeaderuserid())||user.getLeaderuserid().equals("-1")){
                            map.put("state_shenhe","99");
                            checkUserByType(src,"2",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                        }else {
                            map.put("userids_shenhe",user.getLeaderuserid());
                            if (TextUtil.isEmpty(touserids)){
                                map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                            }else {
                                map.put("touserids",user.getUserid()+","+touserids+","+user.getLeaderuserid());
                            }
                            checkUserByType(src,"1",new String[]{user.getLeaderuserid()},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                        }
                    }
                }
            }
            // Finishes with state '100', no reviewers, and the user's id in front of touserids.
            // For example, user 12 with touserids '3,4' gives '12,3,4', and with empty touserids
            // gives '12'.
            private void setTongGuoMap(Db_User user,String touserids,SheHeDateBack sheHeDateBack){
                map.put("state_shenhe","100");
                map.put("userids_shenhe","");
                if (TextUtil.isEmpty(touserids)){
                    map.put("touserids",""+user.getUserid());
                }else {
                    map.put("touserids",user.getUserid()+","+touserids);
                }
                sheHeDateBack.setShenheMap(map);
            }
        });
    }

    /**
     * 知道 领导人id查找报备id
     */
    public static void getBaoBeiUser(String src, String type, String leaderuserid, Db_XsOrderDao db_xsOrderDao, String comid, String userid, String username, String touserids,SheHeDateBack sheHeDateBack) {

        // Fetches leaderuserid from the server and climbs one level per response. A user below
        // rank '99' who has a further leader appends that leader to baobeiids and repeats. An
        // empty result, a '99'-rank user, or a user with no leader finishes with state '100' and
        // baobeiid equal to baobeiids. Unlike checkUserByType, this clause has no ishide
        // condition.
        String whereStr = " where companyid = "+comid+" and id = "+leaderuserid;

        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        // dcount and maxtc are sent as '0' here, rather than the values used by the entry methods.
        params.put("dcount","0");
        params.put("tableid","2");
        params.put("maxtc","0");
        params.put("whereStr",whereStr);;
        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {

            @Override
            public void ErroResult(String msg) {
                sheHeDateBack.showErrorView(msg);
            }

            @Override
            public void StateFalseResult(String msg) {
                sheHeDateBack.showFalseView(msg);
            }

            @Override
            public void resultToList(boolean issuccess, List list) {
                // Only a successful response is handled. When issuccess is false there is no
                // branch, so nothing is written and the callback is not called for that response.
                if (issuccess){
                    // An empty result finishes without adding a user id. baobeiids becomes
                    // baobeiid and is appended to touserids when it is not empty.
                    if (list.size() == 0){
                        map.put("state_shenhe","100");
                        map.put("userids_shenhe","");
                        if (TextUtil.isEmpty(touserids)){
                            map.put("touserids",baobeiids);
                        }else {
                            if (!TextUtil.isEmpty(baobeiids)){
                                map.put("touserids",touserids+","+baobeiids);
                            }else {
                                map.put("touserids",touserids);
                            }
                        }
                        map.put("baobeiid",baobeiids);
                        sheHeDateBack.setShenheMap(map);
                    }else {
                        // The fetched rows are passed to insertUser before the first row is read.
                        db_xsOrderDao.insertUser(list);
                        Db_User user = (Db_User) list.get(0);
                        // A '99'-rank user ends the climb. Its id comes first, then touserids,
                        // then baobeiids, each part added only when not empty. For example, user
                        // 3, touserids '7' and baobeiids '5,4' give '3,7,5,4'.
                        if (user.getRanklevel().equals("99")){
                            map.put("state_shenhe","100");
                            map.put("userids_shenhe","");
                            if (TextUtil.isEmpty(touserids)){
                                if (TextUtil.isEmpty(baobeiids)){
                                    map.put("touserids",user.getUserid());
                                }else {
                                    map.put("touserids",user.getUserid()+","+baobeiids);
                                }
                            }else {
                                if (TextUtil.isEmpty(baobeiids)){
                                    map.put("touserids",user.getUserid()+","+touserids);
                                }else {
                                    map.put("touserids",user.getUserid()+","+touserids+","+baobeiids);
                                }
                            }
                            map.put("baobeiid",baobeiids);
                            sheHeDateBack.setShenheMap(map);
                        }else {
                            // A user with no further leader (empty, '-1' or '0') also ends the
                            // climb with state '100'. Its id comes first, then touserids, then
                            // baobeiids.
                            if (TextUtil.isEmpty(user.getLeaderuserid())||user.getLeaderuserid().equals("-1")||user.getLeaderuserid().equals("0")){
                                map.put("state_shenhe","100");
                                map.put("userids_shenhe","");
                                if (TextUtil.isEmpty(touserids)){
                                    map.put("touserids",user.getUserid()+","+baobeiids);
                                }else {
                                    map.put("touserids",user.getUserid()+","+touserids+","+baobeiids);
                                }
                                map.put("baobeiid",baobeiids);
                                sheHeDateBack.setShenheMap(map);
                            }else {
                                // Appends the next leader after a comma and recurses with the same
                                // touserids. The climb ends only when a response is empty, reaches
                                // rank '99', or reaches a user without a leader.
                                if (!TextUtil.isEmpty(user.getLeaderuserid())){
                                    baobeiids += ","+user.getLeaderuserid();
                                }
                                getBaoBeiUser(src, type,user.getLeaderuserid(),db_xsOrderDao,comid,userid,username,touserids,sheHeDateBack);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 自定义查询条件
     * @param type
     * type==6 根据range查找上级领导
     */
    public static void checkUserByType2(String src, String type, String[] mores, Db_XsOrderDao db_xsOrderDao, String comid, String userid, String username, String touserids, String useridsshenhe, String maxtc, SheHeDateBack sheHeDateBack) {
        // Variant of checkUserByType with additional types. Types '2', '3' and '6' match a rank
        // and exclude roles 4, 5 and 7. Types '4' and '5' match an id without the ishide test. Its
        // inner helpers compare leaders with touserids so that review is not handed to someone
        // already listed.
        String whereStr = "";
        if (type.equals("0")){
            baobeiids ="";
            whereStr = " where companyid = "+comid+" and id = "+mores[0]+" and ishide = '0'";
        }else if (type.equals("1")){
            whereStr = " where companyid = "+comid+" and id = "+mores[0]+" and ishide = '0'";
        }else if (type.equals("2")){
            // From here on the rank-based clauses carry the role filter, so the '99' users fetched
            // remotely match the set that checkLevel99 reads locally.
            whereStr = " where companyid = "+comid+" and ranklevel = "+mores[0]+" and ishide = '0' and role not in (4,5,7)";
        }else if (type.equals("3")){
            whereStr = " where companyid = "+comid+" and ranklevel = "+mores[0]+" and ishide = '0' and role not in (4,5,7)";
        }else if (type.equals("4")){
            whereStr = " where companyid = "+comid+" and id = "+mores[0];
        }else if (type.equals("5")){
            whereStr = " where companyid = "+comid+" and id = "+mores[0];
        }else if(type.equals("6")){
            whereStr = " where companyid = "+comid+" and ranklevel = "+mores[0]+" and ishide = '0' and role not in (4,5,7)";
        }

        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","2");
        params.put("maxtc",maxtc);
        params.put("whereStr",whereStr);;
        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {

            @Override
            public void ErroResult(String msg) {
                sheHeDateBack.showErrorView(msg);
            }

            @Override
            public void StateFalseResult(String msg) {
                sheHeDateBack.showFalseView(msg);
            }

            @Override
            public void resultToList(boolean issuccess, List list) {
                if (issuccess){

                    if (type.equals("0")){
                        if (list!=null && list.size()>0){

                            map.clear();

                            Db_User user = (Db_User) list.get(0);
                            map.put("data",user);
                            checkUserDate(src,"0",user,mores,db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                        }else {
                            map.clear();
                            checkUserDateByDb(src,mores,db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                        }
                    }else if (type.equals("1")){
                        if (list!=null){
                            Db_User user = (Db_User) list.get(0);
                            map.put("state_shenhe",user.getRanklevel());
                            sheHeDateBack.setShenheMap(map);
                        }
                    }else if(type.equals("2")){
                        if (list!=null){
                            ArrayList<Db_User> users = (ArrayList<Db_User>) list;
                            HashSet set = new HashSet();
                            for (int i=0;i<users.size();i++){
                                set.add(users.get(i).getUserid()+"");
                            }
                            String join = String.join(",", set);
                            if (join.startsWith(",")){
                                join = join.substring(1,join.length());
                            }
                            map.put("userids_shenhe",join);

                            if (TextUtil.isEmpty(touserids)){
                                map.put("touserids",userid+","+join);
                            }else {
                                map.put("touserids",userid+","+touserids+","+join);
                            }
                            sheHeDateBack.setShenheMap(map);
                        }
                    }else if(type.equals("3")){
                        if (list!=null){
                            ArrayList<Db_User> users = (ArrayList<Db_User>) list;
                            HashSet set = new HashSet<>();
                            for (int i=0;i<users.size();i++){
                                set.add(users.get(i).getUserid()+"");
                            }
                            String join = String.join(",", set);
                            if (join.startsWith(",")){
                                join = join.substring(1,join.length());
                            }
                            map.put("userids_shenhe","");
                            map.put("baobeiid",join);
                            if (TextUtil.isEmpty(touserids)){
                                map.put("touserids",userid+","+join);
                            }else {
                                map.put("touserids",userid+","+touserids+","+join);
                            }
                            sheHeDateBack.setShenheMap(map);
                        }
                    }else if (type.equals("4")){
                        if (list!=null){
                            Db_User user = (Db_User) list.get(0);
                            outLeader(user,touserids,mores,sheHeDateBack);

                        }
                    }else if (type.equals("5")){
                        if (list!=null){
                            Db_User user = (Db_User) list.get(0);
                            checkoutLeader(user,touserids,mores,sheHeDateBack);
                        }
                    }else if (type.equals("6")){
                        if (list!=null){
                           ArrayList<Db_User> users = (ArrayList<Db_User>) list;
                            Set<String> collect = Stream.of(TextUtil.strToArray(touserids, ","))
                                    .filter(s -> !("").equals(s))
                                    .collect(Collectors.toSet());
                            boolean isContent = false;
                            // 判断是否查找到相应的上级
                            for (int i=0;i<users.size();i++){
                                if (collect.contains(users.get(i).getUserid()+"")){
                                    isContent = true;
                                    break;
                                }
                            }

                            // 如果没有则变成查找最高领导
                            if (isContent){
                                map.put("state_shenhe","100");
                                map.put("userids_shenhe","");
                                if (TextUtil.isEmpty(touserids)){
                                    // On a match, mores[0] is placed in front of touserids, or
                                    // stands alone when touserids is empty.
                                    map.put("touserids",""+mores[0]);
                                }else {
                                    map.put("touserids",mores[0]+","+touserids);
                                }
                                sheHeDateBack.setShenheMap(map);
                            }else {
                                map.put("state_shenhe","99");
                                checkUserByType2(src,"2",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                            }
                        }
                    }
                }else {

                    map.clear();
                    //如果网络访问失败，本地获取存储的领导id查找user，然后根据领导关系逐级向上查找领导
                    checkUserDateByDb(src,mores,db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                }
            }

            // 根据领导人和角色规则确定下一个审核人
            private void outLeader(Db_User user,String touserids,String[] mores,SheHeDateBack sheHeDateBack) {
                // Applies the rule table to the fetched leader. If it has its own leader, code '1'
                // either climbs again (when this user is already in touserids) or makes this user
                // the reviewer. If it has none, rank '99' finishes and any other rank goes to type
                // '6'.
                if (!user.getLeaderuserid().equals("0") && !user.getLeaderuserid().equals("-1") && !TextUtil.isEmpty(user.getLeaderuserid())){
                    String juesemsg = mores[1];
                    // Unlike checkUserDate, an empty rule table here does not finish the chain. It
                    // sends the chain to the '99'-rank users through type '2'.
                    if (TextUtil.isEmpty(juesemsg)){
                        map.put("state_shenhe","99");
                        checkUserByType2(src,"2",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                    }else {
                        try {
                            String level = mores[2];;
                            if (mores[2].equals("-1")){
                                level = "95";
                            }
                            JSONObject jsonObject = new JSONObject(juesemsg);
                            String pingjiagui = jsonObject.getString(level);
                            String[] split1 = pingjiagui.split(",");
                            int rankLevel = 0;
                            if (!user.getRanklevel().equals("-1")){
                                rankLevel = Integer.parseInt(user.getRanklevel());
                            }else {
                                rankLevel = Integer.parseInt("95");
                            }

                            int ruleIndex = rankLevel - Integer.parseInt(level) - 1;


                            if (ruleIndex == -1){
                                setTongGuoMap(user,touserids,sheHeDateBack);
                            }else {
                                String s = split1[ruleIndex];
                                if (s.equals("0")){
                                    setTongGuoMap(user,touserids,sheHeDateBack);
                                }else if (s.equals("1")){
                                    String[] split = TextUtil.strToArray(touserids,",");
                                    List<String> list = Arrays.asList(split);
                                    // If this user is already in touserids, its own leader is made
                                    // the reviewer and a type '1' request fetches that leader's
                                    // rank. The set removes duplicate and empty entries but does
                                    // not keep the order of touserids.
                                    if (list.contains(user.getUserid().toString())){
                                        if (!TextUtil.isEmpty(user.getLeaderuserid()) && !user.getLeaderuserid().equals("0") && !user.getLeaderuserid().equals("-1")){
                                            map.put("userids_shenhe",user.getLeaderuserid());
                                            String[] split1s = TextUtil.strToArray(touserids+","+user.getUserid()+","+user.getLeaderuserid(),",");
                                            Set<String> collect = Stream.of(split1s).filter(s1 -> !("").equals(s1)).collect(Collectors.toSet());
                                            String join = String.join(",", collect);
                                            map.put("touserids",join);
                                            checkUserByType2(src,"1",new String[]{user.getLeaderuserid()},db_xsOrderDao,comid,userid,username,join,useridsshenhe,maxtc,sheHeDateBack);

                                        }else {
                                            // The listed user has no further leader, so its id is
                                            // appended and type '6' checks whether a '99'-rank
                                            // user is already in the list.
                                            checkUserByType2(src,"6",new String[]{"99"},db_xsOrderDao,comid,userid,username,TextUtil.isEmpty(touserids)?(""+user.getUserid()):(touserids+","+user.getUserid()),useridsshenhe,maxtc,sheHeDateBack);
                                        }
                                    }else {
                                        // This user is not yet listed, so it becomes the reviewer
                                        // directly. Its own rank is state_shenhe, and its id is
                                        // added to the de-duplicated touserids.
                                        map.put("userids_shenhe",""+user.getUserid());
                                        String[] split1s = TextUtil.strToArray(touserids + "," + user.getUserid(), ",");
                                        String join = String.join(",", Stream.of(split1s).filter(s1 -> !("").equals(s1)).collect(Collectors.toSet()));

                                        map.put("state_shenhe",user.getRanklevel());
                                        map.put("touserids",join);
                                        sheHeDateBack.setShenheMap(map);
                                    }

                                }else if (s.equals("2")){
                                    String s1 = touserids+","+user.getLeaderuserid();
                                    baobeiids += user.getLeaderuserid();
                                    getBaoBeiUser(src,type,user.getLeaderuserid(),db_xsOrderDao,comid,userid,username,s1,sheHeDateBack);
                                }
                            }
                        }catch (Exception e){
                            System.out.println(e.toString());
                            sheHeDateBack.showErrorView(e.toString());
                        }
                    }
                }else {
                    // Without a leader of its own, a '99'-rank user finishes. Any other rank
                    // appends its id and asks type '6'.
                    if (user.getRanklevel().equals("99")){
                        setTongGuoMap(user,touserids,sheHeDateBack);
                    }else {
                        checkUserByType2(src,"6",new String[]{"99"},db_xsOrderDao,comid,userid,username,TextUtil.isEmpty(touserids)?(""+user.getUserid()):(touserids+","+user.getUserid()),useridsshenhe,maxtc,sheHeDateBack);
                    }
                }
            }


            private void checkoutLeader(Db_User user,String touserids,String[] mores,SheHeDateBack sheHeDateBack){
            }

            // Local fallback for checkUserByType2. A missing user goes to checkLevel99, and a
            // '99'-rank user finishes. Otherwise s is touserids plus this user plus the requesting
            // userid, and the rule table picks the next step, climbing past listed leaders with
            // checkLeaderByDb or testing the '99' users with chakan99.
            private void checkUserDateByDb(String src,String[] mores, Db_XsOrderDao db_xsOrderDao, String comid, String userid, String username, String touserids, String useridsshenhe, String maxtc,SheHeDateBack sheHeDateBack) {
                Db_User user = db_xsOrderDao.findUserById(mores[0]);
                map.put("data",user);
                if (user == null){
                    checkLevel99(db_xsOrderDao,sheHeDateBack);
                }else if (user.getRanklevel().equals("99")){
                    map.put("state_shenhe","100");
                    if (TextUtil.isEmpty(touserids)){
                        map.put("touserids",""+user.getUserid());
                    }else {
                        map.put("touserids",user.getUserid()+","+touserids);
                    }
                    map.put("userids_shenhe","");
                    sheHeDateBack.setShenheMap(map);
                }else {
                    if (!TextUtil.isEmpty(user.getLeaderuserid())&&!user.getLeaderuserid().equals("-1")&&!user.getLeaderuserid().equals("0")){

                        // s always contains the current user and the requester, so the later
                        // contains tests on s match both of them.
                        String s = "";
                        if (TextUtil.isEmpty(touserids)){
                            s = user.getUserid()+","+userid;
                        }else {
                            s = touserids+","+user.getUserid()+","+userid;
                        }


                        String juesemsg = mores[1];
                        try {
                            JSONObject jsonObject = new JSONObject(juesemsg);
                            String level = mores[2];
                            if (mores[2].equals("-1")){
                                level = "95";
                            }
                            String pingjiagui = jsonObject.getString(level);
                            String[] split1 = pingjiagui.split(",");
                            int rankLevel = 0;
                            // With kjtype 'kj', the index uses the leader's rank instead of the
                            // user's, so the leader must exist locally or findUserById's result is
                            // dereferenced as null.
                            if (!TextUtil.isEmpty(kjtype)&&kjtype.equals("kj")){



                                Db_User user1 = db_xsOrderDao.findUserById(user.getLeaderuserid());
                                if (!user1.getRanklevel().equals("-1")){
                                    rankLevel = Integer.parseInt(user1.getRanklevel());
                                }else {
                                    rankLevel = Integer.parseInt("95");
                                }
                            }else {
                                if (!user.getRanklevel().equals("-1")){
                                    rankLevel = Integer.parseInt(user.getRanklevel());
                                }else {
                                    rankLevel = Integer.parseInt("95");
                                }
                            }

                            // Example: rank 90 against level '85' gives index 4. Rank 95 (from
                            // '-1') against level '95' gives -1 and finishes at once with s as
                            // touserids.
                            int ruleIndex = rankLevel - Integer.parseInt(level) - 1;
                            if (ruleIndex == -1){
                                setTongGuoMap(user,s,sheHeDateBack);
                            }else {
                                String s1 = split1[ruleIndex];
                                if (s1.equals("0")){
                                    setTongGuoMap(user,s,sheHeDateBack);
                                }else if (s1.equals("1")){
                                    {
                                        // The ids are copied into an ArrayList because
                                        // Arrays.asList returns a fixed-size list, and
                                        // checkLeaderByDb may append to the list it receives.
                                        List<String> list = Arrays.asList(TextUtil.strToArray(s,","));
                                        ArrayList<String> list2 = new ArrayList<>();
                                        list2.addAll(list);
                                        // A leader already in s is climbed past through
                                        // checkLeaderByDb. A new leader becomes the reviewer, with
                                        // its rank read locally for state_shenhe.
                                        if (list2.contains(user.getLeaderuserid())) {
                                            Db_User user1 = db_xsOrderDao.findUserById(user.getLeaderuserid());
                                            checkLeaderByDb(list2,user1,split1,level);
                                        }else {
                                            Db_User user1 = db_xsOrderDao.findUserById(user.getLeaderuserid());
                                            map.put("userids_shenhe",user.getLeaderuserid());
                                            if (TextUtil.isEmpty(s)){
                                                map.put("touserids",user.getUserid()+","+ user.getLeaderuserid());
                                            }else {
                                                map.put("touserids",user.getUserid()+","+s+","+ user.getLeaderuserid());
                                            }
                                            map.put("state_shenhe",user1.getRanklevel());
                                            sheHeDateBack.setShenheMap(map);
                                        }
                                    }
                                }else if (s1.equals("2")){
                                    String baobeiid;
                                    if (TextUtil.isEmpty(getBaoBeiids(user.getLeaderuserid(),baobeiids))){
                                        baobeiid = user.getLeaderuserid();
                                    }else {
                                        baobeiid = user.getLeaderuserid()+","+getBaoBeiids(user.getLeaderuserid(),baobeiids);
                                    }
                                    String s2 = "";
                                    if (TextUtil.isEmpty(s)){
                                        s2 = baobeiid;
                                    }else {
                                        s2 = s+","+baobeiid;
                                    }
                                    map.put("baobeiid",baobeiid);
                                    map.put("state_shenhe","100");
                                    map.put("userids_shenhe","");
                                    if (TextUtil.isEmpty(s2)){
                                        map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                                    }else {
                                        map.put("touserids",user.getUserid()+","+s2+","+user.getLeaderuserid());
                                    }
                                    sheHeDateBack.setShenheMap(map);
                                }
                            }
                        }catch (Exception e){
                            System.out.println(e.toString());
                            sheHeDateBack.showErrorView(e.toString());
                        }

                    }else {

                        // No leader: kjtype 'kj' goes directly to checkLevel99. Otherwise level
                        // '98' does the same, and any other level uses the rule table with a fixed
                        // rank of 99.
                        String s = "";
                        if (TextUtil.isEmpty(touserids)){
                            s = user.getUserid()+","+userid;
                        }else {
                            s = touserids+","+user.getUserid()+","+userid;
                        }
                        if (!TextUtil.isEmpty(kjtype)&&kjtype.equals("kj")){
                            checkLevel99(db_xsOrderDao,sheHeDateBack);
                        }else {
                            String juesemsg = mores[1];
                            try {
                                JSONObject jsonObject = new JSONObject(juesemsg);
                                String level = mores[2];
                                if (mores[2].equals("-1")){
                                    level = "95";
                                }
                                if (level.equals("98")){
                                    checkLevel99(db_xsOrderDao,sheHeDateBack);
                                }else {
                                    String pingjiagui = jsonObject.getString(level);
                                    String[] split1 = pingjiagui.split(",");
                                    int rankLevel = 0;
                                    // A fixed rank of 99 makes the index 98 minus level. Level
                                    // '95' gives 3, and level '99' gives -1, which finishes at
                                    // once.
                                    rankLevel = Integer.parseInt("99");
                                    int ruleIndex = rankLevel - Integer.parseInt(level) - 1;
                                    if (ruleIndex == -1){
                                        setTongGuoMap(user,s,sheHeDateBack);
                                    }else {
                                        String s1 = split1[ruleIndex];
                                        if (s1.equals("0")){
                                            setTongGuoMap(user,s,sheHeDateBack);
                                        }else if (s1.equals("1")){

                                            // Copied into a growable list because chakan99 adds
                                            // the user's id before joining. userid is appended so
                                            // that a requester at rank '99' also counts as
                                            // present.
                                            List<String> list = Arrays.asList(TextUtil.strToArray(s,","));
                                            ArrayList<String> list1 = new ArrayList<>();
                                            list1.addAll(list);
                                            list1.add(userid);
                                            chakan99(list1,user);

                                        }else if (s1.equals("2")){
                                            List<Db_User> users1 = db_xsOrderDao.getUserBySql(new SimpleSQLiteQuery("select * from Db_User where ranklevel = '99' and role not in (4,5,7) "));
                                            String s2 = "";
                                            for (int j=0;j<users1.size();j++){
                                                s2 += users1.get(j).getUserid()+",";
                                            }
                                            if (!TextUtil.isEmpty(s2)){
                                                s2 = s2.substring(0,s2.length()-1);
                                            }
                                            String s3 = "";
                                            if (TextUtil.isEmpty(s)){
                                                s3 = s2;
                                            }else {
                                                s3 = s+","+s2;
                                            }
                                            map.put("baobeiid",s2);
                                            map.put("state_shenhe","100");
                                            map.put("userids_shenhe","");
                                            if (TextUtil.isEmpty(s3)){
                                                map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                                            }else {
                                                map.put("touserids",user.getUserid()+","+s3+","+user.getLeaderuserid());
                                            }
                                            sheHeDateBack.setShenheMap(map);
                                        }
                                    }

                                }

                            }catch (Exception e){
                                System.out.println(e.toString());
                                sheHeDateBack.showErrorView(e.toString());
                            }
                        }
                    }
                }
            }

            // Climbs from finduser past every leader already in list1. The first leader not in
            // list1 becomes the reviewer, with its rank as state_shenhe, and its id is added to
            // list1 and also placed first in touserids. When leaders run out, a '99'-rank user
            // goes back to the rule table through checkGuiZe, and any other user goes to chakan99.
            private void checkLeaderByDb(List<String> list1, Db_User finduser, String[] level, String levelid) {
                LogUtil.e("join1==========="+String.join(",",list1));
                LogUtil.e("领导人id"+finduser.getLeaderuserid());

                if (!TextUtil.isEmpty(finduser.getLeaderuserid()) && !finduser.getLeaderuserid().equals("0") && !finduser.getLeaderuserid().equals("-1")){

                    Db_User user = db_xsOrderDao.findUserById(finduser.getLeaderuserid());
                    boolean is = false ;
                    // The loop repeats the same contains test on each pass, so the result equals
                    // one contains check. An empty list1 skips the loop and leaves is false.
                    for (int i=0;i<list1.size();i++){
                        if (list1.contains(user.getUserid().toString())){
                            is = true;
                        }
                    }
                    if (is){
                        checkLeaderByDb(list1,user,level,levelid);
                    }else {
                        list1.add(user.getUserid()+"");
                        String join1 = String.join(",", list1);

                        map.put("userids_shenhe",user.getUserid()+"");
                        map.put("touserids",user.getUserid()+","+join1);
                        map.put("state_shenhe",user.getRanklevel());
                        sheHeDateBack.setShenheMap(map);
                    }
                }else {
                    if (finduser.getRanklevel().equals("99")){
                        // checkGuiZe receives the enclosing call's touserids, not list1, so ids
                        // gathered during the climb are not part of what it writes.
                        checkGuiZe(finduser,level,levelid,touserids);
                    }else {
                        chakan99(list1,finduser);
                    }
                }
            }
            // 查找最高领导人，并判断touserids中是否有相同
            private void chakan99(List<String> touseridsList, Db_User user){
                // Reads the local '99'-rank users (roles 4, 5 and 7 excluded) and checks whether
                // any of them is already in touseridsList. If one is, the chain finishes with
                // state '100'. If none is, every such user becomes a reviewer through
                // checkLevel99.
                List<Db_User> users = db_xsOrderDao.getUserBySql(new SimpleSQLiteQuery("select * from Db_User where ranklevel = '99' and role not in (4,5,7) "));
                boolean is = false;
                for (int j=0;j<users.size();j++){
                    if (touseridsList.contains(""+users.get(j).getUserid())){
                        is = true;
                        break;
                    }
                }
                if (is){
                    map.put("state_shenhe","100");
                    // Adds to the caller's list, so callers must pass a growable list. The HashSet
                    // then removes duplicates but does not keep the original order.
                    touseridsList.add(user.getUserid()+"");
                    HashSet<String> touseridsLists = new HashSet<>(touseridsList);
                    String join1 = String.join(",", touseridsLists);
                    map.put("touserids",join1);
                    map.put("userids_shenhe","");
                    sheHeDateBack.setShenheMap(map);
                }else {
                    checkLevel99(db_xsOrderDao,sheHeDateBack);
                }
            }

            // Applies the rule table to a user reached by checkLeaderByDb. level is the already
            // split rule list and levelid is the level key. Codes are as elsewhere: '0' finishes,
            // '1' goes to the leader (climbing again if listed), and '2' builds the baobeiid
            // chain.
            private void checkGuiZe(Db_User user,String[] level,String levelid,String touserids){
                int rankLevel = 0;
                if (!user.getRanklevel().equals("-1")){
                    rankLevel = Integer.parseInt(user.getRanklevel());
                }else {
                    rankLevel = Integer.parseInt("95");
                }

                int ruleIndex = rankLevel - Integer.parseInt(levelid) - 1;

                if (ruleIndex == -1){
                    setTongGuoMap(user,touserids,sheHeDateBack);
                }else {
                    String s = level[ruleIndex];
                    if (s.equals("0")){
                        setTongGuoMap(user,touserids,sheHeDateBack);
                    }else if (s.equals("1")){
                        List<String> strings = Arrays.asList(TextUtil.strToArray(touserids, ","));
                        ArrayList<String> touseridsList = new ArrayList<>();
                        touseridsList.addAll(strings);
                        // The requesting userid is added before the test, so a leader equal to the
                        // requester also counts as already listed and is climbed past.
                        touseridsList.add(userid);
                        // 判断领导人是否存在于touserids时进行下一轮判断
                        if (touseridsList.contains(user.getLeaderuserid())){
                            Db_User finduser = db_xsOrderDao.findUserById(user.getLeaderuserid());
                            checkLeaderByDb(touseridsList,finduser,level,levelid);
                        }else {
                            Db_User finduser = db_xsOrderDao.findUserById(user.getLeaderuserid());
                            map.put("userids_shenhe",user.getLeaderuserid());

                            if (TextUtil.isEmpty(touserids)){
                                map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                            }else {
                                map.put("touserids",user.getUserid()+","+touserids+","+user.getLeaderuserid());
                            }

                            map.put("state_shenhe",finduser.getRanklevel());
                            sheHeDateBack.setShenheMap(map);
                        }
                    }else if (s.equals("2")){
                        String baobeiid;
                        // Same baobeiid chain as the other rule code '2' branches: the direct
                        // leader first, then every higher leader from getBaoBeiids, seeded with
                        // the shared baobeiids.
                        if (TextUtil.isEmpty(getBaoBeiids(user.getLeaderuserid(),baobeiids))){
                            baobeiid = user.getLeaderuserid();
                        }else {
                            baobeiid = user.getLeaderuserid()+","+getBaoBeiids(user.getLeaderuserid(),baobeiids);
                        }
                        String s2 = "";
                        if (TextUtil.isEmpty(touserids)){
                            s2 = baobeiid;
                        }else {
                            s2 = touserids+","+baobeiid;
                        }
                        map.put("baobeiid",baobeiid);
                        map.put("state_shenhe","100");
                        map.put("userids_shenhe","");
                        if (TextUtil.isEmpty(s2)){
                            map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                        }else {
                            map.put("touserids",user.getUserid()+","+s2+","+user.getLeaderuserid());
                        }
                        sheHeDateBack.setShenheMap(map);
                    }
                }
            }
            // Finishing step identical to the one in checkUserByType's listener: state '100', no
            // reviewers, and the user's id in front of touserids.
            private void setTongGuoMap(Db_User user,String touserids,SheHeDateBack sheHeDateBack){
                map.put("state_shenhe","100");
                map.put("userids_shenhe","");
                if (TextUtil.isEmpty(touserids)){
                    map.put("touserids",""+user.getUserid());
                }else {
                    map.put("touserids",user.getUserid()+","+touserids);
                }
                sheHeDateBack.setShenheMap(map);
            }

            // Same upward walk as in checkUserByType's listener. Each leader must exist locally,
            // and a loop in the leader links would never return.
            public String  getBaoBeiids(String userid,String ids){
                Db_User user = db_xsOrderDao.findUserById(userid);
                if (TextUtil.isEmpty(user.getLeaderuserid())||user.getLeaderuserid().equals("-1")||user.getLeaderuserid().equals("0")){
                    return ids ;
                }else {
                    String ids2 = "";
                    if (TextUtil.isEmpty(ids)){
                        ids2 = user.getLeaderuserid();

                    }else {
                        ids2 = ids+","+user.getLeaderuserid();
                    }
                    return getBaoBeiids(user.getLeaderuserid(),ids2);

                }
            }

            // Same '99'-rank fallback as in checkUserByType's listener, built from the enclosing
            // call's userid and touserids.
            private void checkLevel99(Db_XsOrderDao db_xsOrderDao, SheHeDateBack sheHeDateBack) {
                List<Db_User> users1 = db_xsOrderDao.getUserBySql(new SimpleSQLiteQuery("select * from Db_User where ranklevel = '99' and role not in (4,5,7) "));

                map.put("state_shenhe","99");
                HashSet<String> searchids = new HashSet();
                for (int j=0;j<users1.size();j++){
                    Db_User bean =  users1.get(j);
                    searchids.add(bean.getUserid()+"");
                }
                String join1 = String.join(",", searchids);
                if (join1.startsWith(",")){
                    join1 = join1.substring(1,join1.length());
                }
                map.put("userids_shenhe",join1);

                if (TextUtil.isEmpty(touserids)){
                    map.put("touserids",userid+","+join1);
                }else {
                    map.put("touserids",userid+","+touserids+","+join1);
                }
                sheHeDateBack.setShenheMap(map);
            }

            //获取user成功后进行的操作
            private void checkUserDate(String src, String flag, Db_User user, String[] mores, Db_XsOrderDao db_xsOrderDao, String comid, String userid, String username, String touserids, String useridsshenhe, String maxtc, SheHeDateBack sheHeDateBack) {


                // Remote-path decision for checkUserByType2. Rank '99' finishes at once. With a
                // leader, one already in touserids is re-examined through type '4' and a new one
                // is fetched through type '1'. Without a leader, kjtype 'kj' or level '98' goes to
                // type '2', rule '1' goes to type '6' and rule '2' goes to type '3'.
                String[] boss = TextUtil.strToArray(user.getPostid_ty(), ",");
                if(user.getRanklevel().equals("99")){
                    // 审核到达99直接调用成功的方法
                    setTongGuoMap(user,touserids,sheHeDateBack);
                }else {
                    // 判断当前员工有没有领导人
                    if (!TextUtil.isEmpty(user.getLeaderuserid())&&!user.getLeaderuserid().equals("-1")&&!user.getLeaderuserid().equals("0")){
                        // With kjtype 'kj', the rule table is not read at this level. mores[1] and
                        // mores[2] are passed on unchanged to type '4', where outLeader applies
                        // them to the leader.
                        if (!TextUtil.isEmpty(kjtype)&&kjtype.equals("kj")){
                            String level = mores[1];
                            String s = mores[2];
                            // s2 adds this user and the requester to touserids before the
                            // membership test. Empty entries, such as those from an empty
                            // touserids, are filtered out of the set.
                            String s2 = touserids + "," + user.getUserid() + "," + userid;

                            String[] split = TextUtil.strToArray(s2, ",");
                            Set<String> collect = Stream.of(split).filter(str -> !("").equals(str)).collect(Collectors.toSet());
                            if (collect.contains(user.getLeaderuserid())){
                                // The mores array for type '4' is rebuilt as leader id, rule JSON
                                // and level, so that outLeader finds the JSON at index 1 and the
                                // level at index 2.
                                checkUserByType2(src,"4",new String[]{user.getLeaderuserid(),level,s},db_xsOrderDao,comid,userid,username,s2,useridsshenhe,maxtc,sheHeDateBack);
                            }else {
                                String[] ids = new String[1];
                                ids[0] = user.getLeaderuserid();
                                map.put("userids_shenhe",user.getLeaderuserid());
                                if (TextUtil.isEmpty(s2)){
                                    map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                                }else {
                                    map.put("touserids",user.getUserid()+","+s2+","+user.getLeaderuserid());
                                }

                                checkUserByType2(src,"1",ids,db_xsOrderDao,comid,userid,username,s2,useridsshenhe,maxtc,sheHeDateBack);
                            }
                        }else {
                            String juesemsg = mores[1];
                            if (TextUtil.isEmpty(juesemsg)){
                                setTongGuoMap(user,touserids,sheHeDateBack);
                            }else {
                                try {
                                    String level = mores[2];
                                    if (mores[2].equals("-1")){
                                        level = "95";
                                    }
                                    JSONObject jsonObject = new JSONObject(juesemsg);
                                    String pingjiagui = jsonObject.getString(level);
                                    String[] split1 = pingjiagui.split(",");
                                    int rankLevel = 0;
                                    if (!user.getRanklevel().equals("-1")){
                                        rankLevel = Integer.parseInt(user.getRanklevel());
                                    }else {
                                        rankLevel = Integer.parseInt("95");
                                    }
                                    int ruleIndex = rankLevel - Integer.parseInt(level) - 1;
                                    if (ruleIndex == -1){
                                        setTongGuoMap(user,touserids,sheHeDateBack);
                                    }else {
                                        String s = split1[ruleIndex];

                                        if (s.equals("0")){
                                            setTongGuoMap(user,touserids,sheHeDateBack);
                                        }else if (s.equals("1")){
                                            // level4 takes the raw mores[2], so a '-1' level is
                                            // passed on as '-1' and converted to '95' again inside
                                            // outLeader.
                                            String level4 = mores[2];
                                            String s1 = touserids + "," + user.getUserid();
                                            String[] split = TextUtil.strToArray(s1, ",");
                                            Set<String> collect = Stream.of(split).filter(s2 -> !("").equals(s2)).collect(Collectors.toSet());
                                            if (collect.contains(user.getLeaderuserid())){
                                                checkUserByType2(src,"4",new String[]{user.getLeaderuserid(),juesemsg,level4},db_xsOrderDao,comid,userid,username,s1,useridsshenhe,maxtc,sheHeDateBack);
                                            }else {
                                                String[] ids = new String[1];
                                                ids[0] = user.getLeaderuserid();
                                                map.put("userids_shenhe",user.getLeaderuserid());
                                                if (TextUtil.isEmpty(s1)){
                                                    map.put("touserids",user.getUserid()+","+user.getLeaderuserid());
                                                }else {
                                                    map.put("touserids",user.getUserid()+","+s1+","+user.getLeaderuserid());
                                                }

                                                checkUserByType2(src,"1",ids,db_xsOrderDao,comid,userid,username,s1,useridsshenhe,maxtc,sheHeDateBack);
                                            }


                                        }else if (s.equals("2")){
                                            String s1 = touserids+","+user.getLeaderuserid();
                                            baobeiids += user.getLeaderuserid();
                                            getBaoBeiUser(src,type,user.getLeaderuserid(),db_xsOrderDao,comid,userid,username,s1,sheHeDateBack);
                                        }
                                    }

                                }catch (Exception e){
                                    System.out.println(e.toString());
                                    sheHeDateBack.showErrorView(e.toString());
                                }
                            }
                        }
                    }else {
                        if (!TextUtil.isEmpty(kjtype)&&kjtype.equals("kj")){
                            map.put("state_shenhe","99");
                            checkUserByType2(src,"2",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                        }else {
                            String juesemsg = mores[1];
                            if (TextUtil.isEmpty(juesemsg)){
                                setTongGuoMap(user,touserids,sheHeDateBack);
                            }else {
                                try {
                                    String level4 = mores[2];
                                    if (mores[2].equals("-1")){
                                        level4 = "95";
                                    }
                                    if (level4.equals("98")){
                                        checkUserByType2(src,"2",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                                    }else {
                                        String pingjiagui = new JSONObject(juesemsg).getString(level4);
                                        String[] split1 = pingjiagui.split(",");
                                        // With no leader the rank is fixed at 99. Level '95' gives
                                        // index 3, and level '99' gives -1, which finishes with
                                        // the current touserids.
                                        int ruleIndex = 99 - Integer.parseInt(level4) - 1;
                                        if (ruleIndex == -1){
                                            setTongGuoMap(user,touserids,sheHeDateBack);
                                        }else {
                                            String s = split1[ruleIndex];
                                            if (s.equals("0")){
                                                setTongGuoMap(user,touserids,sheHeDateBack);
                                            }else if (s.equals("1")){
                                                // Rule '1' appends this user to touserids and asks
                                                // type '6' whether any '99'-rank user is already
                                                // listed, before falling back to naming all of them.
                                                checkUserByType2(src,"6",new String[]{"99"},db_xsOrderDao,comid,userid,username,TextUtil.isEmpty(touserids)?(user.getUserid()+""):(touserids+","+user.getUserid()),useridsshenhe,maxtc,sheHeDateBack);
                                            }else if (s.equals("2")){
                                                map.put("state_shenhe","100");
                                                checkUserByType2(src,"3",new String[]{"99"},db_xsOrderDao,comid,userid,username,touserids,useridsshenhe,maxtc,sheHeDateBack);
                                            }
                                        }
                                    }



                                }catch (Exception e){
                                    System.out.println(e.toString());
                                    sheHeDateBack.showErrorView(e.toString());
                                }
                            }

                        }

                    }
                }
            }
        });
    }
}
