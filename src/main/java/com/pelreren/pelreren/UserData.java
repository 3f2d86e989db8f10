/*
 * Stores the logged-in user's profile from a login JSON response and reads single fields back.
 * dataToLocal parses the response, fetches the head image when needed, and clears sign-location
 * data and the push state when a different user logs in. It then writes each field under
 * "user_info" and derives flags such as isqyb, isxsqx, hide and void. Last, it initializes push
 * and saves the account. Most static getters read one key from the "user_info" preferences with an
 * empty-string default; ZhangJingXi defaults to "0", and UserIsSaleMan turns isywy into a Boolean.
 * backPost checks the stored job ids against a cached post list.
 */
package com.pelreren.pelreren;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pelreren.pelreren.jpush.Jpush_Init;
import com.pelreren.pelreren.utils.DB_Account;
import com.pelreren.pelreren.utils.Utils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：登陆信息保存接口
 */
public class UserData {
    private Context context;
    public static final int CAREMA = 1001;                //相机
    public static final int ALUM = 1002;                //相册
    public static final int SKIM_DELETE = 1003;                //图片删除
    public static final int MAX_LOAD_COUNT=15;        //每次显示数据条数
    public static final int ORDER_COUNT=10;

    /**
     * Local head-image path built as PATH_IMAGE, then the user id, then ".png". downLoadHeadImg
     * writes to it and deletes it on failure.
     */
    private String nativePath;

    /**
     * Replaced by a new HttpUtils on each head-image download.
     */
    private HttpUtils httpUtils=null;

    /**
     * The path is built from the id stored when this object is created. dataToLocal overwrites
     * that id later and rebuilds the path from the incoming id.
     */
    public UserData(Context context){
        this.context=context;
        nativePath = BaseApplication.PATH_IMAGE + UserId(context)+".png";
    }

    /**
     * 将登录用户信息保存本地文件
     * @param res
     */
    public void dataToLocal(String res){
        try {
            // Each getString throws JSONException when its key is missing. The catch then ends the
            // method, so later fields are not saved and push init and account save do not run.
            JSONObject data = new JSONObject(res);
            // The path is rebuilt from the incoming id, while UserId still returns the previously
            // stored id, which is only overwritten further down.
            nativePath = BaseApplication.PATH_IMAGE + data.getString("id")+".png";
            // Example: if the file exists and the stored id is the same, nothing is downloaded. If
            // the file exists but the stored id differs, it is downloaded again. If the file is
            // missing, it is always downloaded.
            if (new File(nativePath).exists()) {//存在
                if (!data.getString("id").equals(UserId(context))){
                    downLoadHeadImg(data.getString("headimg"));
                }
            }else {
                downLoadHeadImg(data.getString("headimg"));
            }

            // A change of id against the stored value means another user has logged in, so
            // sign-location data is emptied and the push state is cleared.
            if (!UserId(context).equals(data.getString("id"))){
                Utils.jsonToTxt(context,"","signLocation");
                //登录成功重新注册jpush
                Utils.Set_Data_To_Save(context,"jpush", "state", "");
            }
            Utils.Set_Data_To_Save(context, "user_info", "companyid", data.getString("companyid"));
            Utils.Set_Data_To_Save(context, "user_info", "companyname", data.getString("companyname"));
            Utils.Set_Data_To_Save(context, "user_info", "comshortname", data.getString("comshortname"));
            Utils.Set_Data_To_Save(context, "user_info", "id", data.getString("id"));
            Utils.Set_Data_To_Save(context, "user_info", "mobile", data.getString("mobile"));
            // A mobile on this fixed list of six numbers gets isqyb "1"; any other number gets
            // "0".
            if (data.getString("mobile").equals("13800000001") || data.getString("mobile").equals("13800000002")
                    || data.getString("mobile").equals("13800000003") || data.getString("mobile").equals("13800000004")
                    || data.getString("mobile").equals("13800000005") || data.getString("mobile").equals("13800000006")){
                Utils.Set_Data_To_Save(context, "user_info", "isqyb", "1");
            }else {
                Utils.Set_Data_To_Save(context, "user_info", "isqyb", "0");
            }
            Utils.Set_Data_To_Save(context, "user_info", "username", data.getString("username"));
            Utils.Set_Data_To_Save(context, "user_info", "headimg", data.getString("headimg"));
            Utils.Set_Data_To_Save(context, "user_info", "imei", data.getString("deviceid"));
            Utils.Set_Data_To_Save(context, "user_info", "role", data.getString("role"));
            Utils.Set_Data_To_Save(context, "user_info", "zhuangtai", data.getString("zhuangtai"));
            Utils.Set_Data_To_Save(context, "user_info", "dianliang", data.getString("dianliang"));
            // isxsqx is "false" when the role is "6" or isywy is "1", and categoryids, seriesids
            // and attrids are all empty; otherwise it is "true". Example: role "6" with
            // categoryids "3" gives "true".
            if (data.getString("role").equals("6") && Utils.isEmpty(data.getString("categoryids")) &&
                    Utils.isEmpty(data.getString("seriesids")) && Utils.isEmpty(data.getString("attrids"))){
                Utils.Set_Data_To_Save(context, "user_info", "isxsqx", "false");
            }else  if (data.getString("isywy").equals("1") && Utils.isEmpty(data.getString("categoryids")) &&
                    Utils.isEmpty(data.getString("seriesids")) && Utils.isEmpty(data.getString("attrids"))){
                Utils.Set_Data_To_Save(context, "user_info", "isxsqx", "false");
            } else {
                Utils.Set_Data_To_Save(context, "user_info", "isxsqx", "true");
            }
            Utils.Set_Data_To_Save(context, "user_info", "isywy", data.getString("isywy"));
            Utils.Set_Data_To_Save(context, "user_info", "safetype_company", data.getString("safetype_company"));
            // salearea is written only when it is non-empty, so otherwise the earlier stored value
            // stays.
            if (!Utils.isEmpty(data.getString("salearea"))){
                Utils.Set_Data_To_Save(context,"user_info","salearea",data.getString("salearea"));
            }
            /*签到规则相关*/
            Utils.Set_Data_To_Save(context, "user_info", "lat", data.getString("lat"));
            Utils.Set_Data_To_Save(context, "user_info", "lng", data.getString("lng"));
            Utils.Set_Data_To_Save(context, "user_info", "address", data.getString("address"));
            Utils.Set_Data_To_Save(context, "user_info", "range", data.getString("range"));
            Utils.Set_Data_To_Save(context, "user_info", "job",data.getString("postid_ty"));
            Utils.Set_Data_To_Save(context, "user_info", "isautochuku", data.getString("isautochuku"));
            Utils.Set_Data_To_Save(context, "user_info", "updatetime", data.getString("updatetime"));
            Utils.Set_Data_To_Save(context, "user_info", "downdatetime", data.getString("downdatetime"));
            /*销售相关*/
            Utils.Set_Data_To_Save(context, "user_info", "salesheng", data.getString("shengname"));
            Utils.Set_Data_To_Save(context, "user_info", "saleshi", data.getString("shiname"));
            Utils.Set_Data_To_Save(context, "user_info", "salequ", data.getString("quname"));
            /*充值相关*/
            Utils.Set_Data_To_Save(context, "user_info", "money", data.getString("money"));
            Utils.Set_Data_To_Save(context, "user_info", "jiesuandan", data.getString("jiesuandan"));
            // isexit is reset to "0" on every login.
            Utils.Set_Data_To_Save(context, "user_info", "isexit", "0");
            Utils.Set_Data_To_Save(context, "user_info", "isjingxi", data.getString("isjingxi"));
            // isyinshen "1" stores hide "true"; any other value stores "false".
            if (data.getString("isyinshen").equals("1")) {
                Utils.Set_Data_To_Save(context, "user_info", "hide", "true");
            }else {
                Utils.Set_Data_To_Save(context, "user_info", "hide", "false");
            }
            Utils.Set_Data_To_Save(context, "user_info", "jibu", data.getString("jibu"));
            // ringtype "3" stores void "false"; every other value stores "true".
            if (data.getString("ringtype").equals("3")){
                Utils.Set_Data_To_Save(context, "user_info", "void", "false");
            }else {
                Utils.Set_Data_To_Save(context, "user_info", "void", "true");
            }
            //登录过的手机号
            if (!Utils.Get_Data_From(context, "user_info", "loginmobile").contains(Utils.Get_Data_From(context, "user_info", "mobile"))){
                Utils.Set_Data_To_Save(context, "user_info", "loginmobile", Utils.Get_Data_From(context, "user_info", "loginmobile")+","+Utils.Get_Data_From(context, "user_info", "mobile"));
            }
            //注册极光推送
            new Jpush_Init(context).jpushInit();
            new DB_Account(context).saveAccount();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads without resume to nativePath. On failure the file is deleted, so the next
     * dataToLocal finds it missing and tries again.
     */
    private void downLoadHeadImg(String url) {
        httpUtils=new HttpUtils();
        httpUtils.download(url, nativePath, false,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        File file=new File(nativePath);
                        file.delete();
                    }
                });
    }
    /**
     * 用户Id
     * @return
     */
    public static String UserId(Context context){
        // Returns an empty string when no id has been stored, for example before the first login.
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("id","");
    }

    /**
     * 用户Name
     * @return
     */
    public static String UserName(Context context){
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("username","");
    }

    /**
     * 用户isxsqx
     * @return
     */
    public static String UserIsXsqx(Context context){
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("isxsqx","");
    }

    /**
     * 用户Phone
     * @return
     */
    public static String UserAccount(Context context){
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("mobile","");
    }

    /**
     * 用户isqyb
     * @return
     */
    public static String UserIsQyb(Context context){
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("isqyb","");
    }

    /**
     * 用户Head
     * @return
     */
    public static String UserHeadimg(Context context){
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("headimg","");
    }

    /**
     * 公司Id
     * @return
     */
    public static String CompanyId(Context context){
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("companyid","");
    }

    /**
     * 用户isjingxi
     * @return
     */
    public static String ZhangJingXi(Context context){
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("isjingxi","0");
    }

    /**
     * 公司名称
     * @return
     */
    public static String CompanyName(Context context){
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("companyname","");
    }

    /**
     * 获取角色
     * @return
     */
    public static String UserRole(Context context){
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("role","");
    }

    /**
     * 是否是业务员
     */
    public static Boolean UserIsSaleMan(Context context){
        // isywy "1" gives true; a missing key reads as "" and gives false.
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("isywy","").equals("1")?true:false;
    }

    /**
     * 用户职能
     */
    public static String UserIsZhiNeng(Context context){
        return context.getSharedPreferences("user_info",Context.MODE_PRIVATE).getString("job","");
    }

    /**
     * 当前用户职能中是否包含指定岗位，包含返回"1"
     * @return
     */
    public  static String backPost(Context context,String sname){
        // The "data" member of the cached "myPost" text is parsed as an array of posts. For each
        // post, every comma-separated id in the stored job value is compared with the post's id.
        // Example: job "4,7" and a post with id "7" and sname equal to sname returns "1". No
        // match, or any JSON error, returns "".
        try {
            JSONObject jso = new JSONObject(Utils.jsonFromTxt(context, "myPost"));
            JSONArray data = new JSONArray(jso.getString("data"));
            int size = data.length();
            String postId = Utils.Get_Data_From(context, "user_info", "job");
            for (int i = 0; i < size; i++) {
                JSONObject data_data = data.getJSONObject(i);
                for (int j = 0; j < Utils.strToArray(postId, ",").length; j++) {
                    if (Utils.strToArray(postId, ",")[j].equals(data_data.getString("id"))){
                        if (sname.equals(data_data.getString("sname"))){
                            return "1";
                        }
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
        return "";
    }
}
