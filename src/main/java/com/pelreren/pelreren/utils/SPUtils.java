/*
 * Reads and writes one private SharedPreferences file. Plain strings go under caller-chosen keys.
 * The logged-in user and company are stored as Gson JSON under the "userinfo" and "companyinfo"
 * keys, and their getters turn that JSON back into objects. Each write uses commit, so it finishes
 * before the method returns. Each getter returns null when nothing is stored or reading fails.
 */
package com.pelreren.pelreren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_User;

import java.lang.reflect.Type;

public class SPUtils {

    private static final String FILE_NAME = "qyb_date";

    /**
     * 存储基本信息
     */
    public static void setParam(Context context, String key, String object) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, object);
        // The boolean result of commit is not checked.
        editor.commit();
    }

    /**
     * 获取基本信息
     */
    public static String  getParam(Context context, String key, Object defaultObject) {
        // defaultObject must be a non-null String, since getClass is called on it and it is then
        // cast to String for the default.
        String defaultType = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(key, (String)defaultObject);
    }

    /**
     * 存储登录后的用户信息
     */
    public static void setUserInFo(Context context, Db_User us) {
        // A null user is ignored and the value already stored stays in place.
        if (us != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            Gson gson = new Gson();
            String s = gson.toJson(us);
            editor.putString("userinfo", s);
            editor.commit();
        }
    }

    /**
     * 存储登录后的公司信息
     */
    public static void setCompanyInFo(Context context, Db_Com co) {
        // A null company is ignored, like a null user; LoggingInterceptor reads this value to pick
        // the database for its rows.
        if (co != null) {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            Gson gson = new Gson();
            String s = gson.toJson(co);
            editor.putString("companyinfo", s);
            editor.commit();
        }
    }

    /**
     * 获取登录后的用户信息
     */
    public static Db_User getUserInFo(Context context) {
        Db_User us=null;
        try {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            String s = sp.getString("userinfo","");
            // Returns null when TextUtil.isEmpty reports the stored text as empty, for example
            // before any setUserInFo call.
            if(!TextUtil.isEmpty(s)) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass carries the Db_User type for Gson to build.
                Type type = new TypeToken<Db_User>() {}.getType();
                us = gson.fromJson(s, type);
            }
        }catch(Exception e){
            // Any failure to read or parse is printed to stdout, and null is returned.
            System.out.println(e.toString());
        }
        return us;
    }

    /**
     * 获取登录后的公司信息
     */
    public static Db_Com getCompanyInFo(Context context) {
        Db_Com us=null;
        try {
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            String s = sp.getString("companyinfo", "");
            if (!TextUtil.isEmpty(s)) {
                Gson gson = new Gson();
                Type type = new TypeToken<Db_Com>() {
                }.getType();
                // Gson fills a Db_Com from the JSON written by setCompanyInFo; fields missing from
                // the JSON are left unset.
                us = gson.fromJson(s, type);
            }
        }catch(Exception e){
            System.out.println(e.toString());
        }
        return us;
    }
}
