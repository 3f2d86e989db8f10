/*
 * Application class that sets up process-wide services at start and keeps a list of open
 * activities. onCreate stores the singleton, creates the Qiyebao folders on external storage,
 * starts JPush, LeakCanary and the crash handler, and initializes the user_info preferences and
 * the image loader. It initializes the GreenDao manager only when a company id is stored.
 * BaseActivity adds each screen to mList through addActivity, and exit and exitByNum finish
 * entries from that list. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.pelreren.pelreren;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.crashmanager.CrashManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelreren.pelreren.utils.GeenDao_Help.DaoManager;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.SharedPreferencesHelper;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.voice.ui.DigitalDialogInput;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class  BaseApplication   extends MultiDexApplication {

    private static BaseApplication instance;
    public static final String TAG = "qiyebao";
    public static DigitalDialogInput digitalDialogInput;
    /**
     * Built once at class load from the external storage directory; creatFile creates the Qiyebao,
     * Image and Download folders.
     */
    public static final String PATH_IMAGE = Environment.getExternalStorageDirectory() + "/Qiyebao/" + "Image" + "/";
    public static final String PATH_DOWNLOAD = Environment.getExternalStorageDirectory() + "/Qiyebao/" + "Download" + "/";
    public static final String PATH_CACHE = Environment.getExternalStorageDirectory() + "/Qiyebao/" + "Cache" + "/";
    private RefWatcher mRefWatcher;
    private List<Activity> mList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance calls made during the rest of startup return this object.
        instance = this;
        creatFile();
        JPushInterface.setDebugMode(false);//关闭JPush的调试输出
        JPushInterface.init(this);
        mRefWatcher = LeakCanary.install(this); // leakCanary 内存泄漏
        CrashManager.install(this); //全局异常捕获
        LogUtils.setIsLog(true); //是否打印日志
        SharedPreferencesHelper.init(this,"user_info");

        // Configured only if nothing initialized the loader earlier. The defaults cache in memory
        // and on disk and decode as RGB_565.
        if (!ImageLoader.getInstance().isInited()) {
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.album_ic_picture_loading)
                    .showImageOnFail(R.drawable.album_ic_picture_loadfailed) //图片加载
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .considerExifParams(false)   //是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .bitmapConfig(Bitmap.Config.RGB_565)    //设置图片的显示格式,占内存最小,但效果没有ARGB_8888那么好
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BaseApplication.this)
                    .defaultDisplayImageOptions(defaultOptions)
                    .build();
            ImageLoader.getInstance().init(config);
        }

        // The database manager is set up only when UserData.CompanyId returns a non-empty value.
        if (!Utils.isEmpty(UserData.CompanyId(this))){
            initGreenDao();
        }
    }

    private void initGreenDao(){
        DaoManager.getInstance().init(this);
    }

    public static synchronized BaseApplication getInstance() {
        // A BaseApplication built here is not the running application: it has no attached context,
        // a null mRefWatcher and an empty activity list.
        if (null == instance) {
            instance = new BaseApplication();
        }
        return instance;
    }

    public static RefWatcher getRefWatcher() {
        BaseApplication application = BaseApplication.getInstance();
        // Can be null, which is why BaseActivity and BaseFragment check before calling watch.
        return application.mRefWatcher;
    }

    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so secondary dex files are loadable before onCreate and
        // anything it touches.
        MultiDex.install(this);
    }

    // 关闭每个list内的activity
    public   void exit() {
        try {
            // Any exception is printed and ends the loop, so activities later in the list stay
            // open.
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally
        {   }

    }

    public   void exitByNum(int i){
        try {
            // Finishes the last i entries: with 5 entries and i = 2, indexes 3 and 4 are finished.
            // When i exceeds the size, the first get uses a negative index and throws, so nothing
            // is finished; when i is 0 or less, the loop does nothing.
            for (int index=mList.size()-i;index<mList.size();index++) {
                if (mList.get(index) != null)
                    mList.get(index).finish();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally
        {    }
    }
    //判断是否有SDcard
    private boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        // Only the mounted state counts as having storage, so read-only media skip folder
        // creation.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }
    //创建文件夹
    private void creatFile() {
        if (hasSdcard()) {
            //创建第一级文件夹
            String fileName = Environment.getExternalStorageDirectory().getPath() + "/Qiyebao";
            File file = new File(fileName);

            // A new root gets both subfolders; an existing root gets both recreated when either is
            // missing, and mkdir on an existing folder just returns false.
            if (!file.exists()) {
                file.mkdir();
                //创建第二级文件夹
                File imageFile = new File(Environment.getExternalStorageDirectory() + "/Qiyebao" + "/Image");
                File downLoadFile = new File(Environment.getExternalStorageDirectory() + "/Qiyebao" + "/Download");
                imageFile.mkdir();
                downLoadFile.mkdir();
            } else {   //已有Qiyebao文件夹
                File imageFile = new File(Environment.getExternalStorageDirectory() + "/Qiyebao" + "/Image");
                File downLoadFile = new File(Environment.getExternalStorageDirectory() + "/Qiyebao" + "/Download");

                if (!imageFile.exists() || !downLoadFile.exists()) {
                    imageFile.mkdir();
                    downLoadFile.mkdir();
                }
            }
        }
    }
}
