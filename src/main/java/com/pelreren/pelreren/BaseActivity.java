/*
 * Template base for the app's screens. onCreate hides the title bar, lets the subclass inflate its
 * layout into view and shows it, then calls findViewById, setListener and initDate in that fixed
 * order and registers the activity with BaseApplication. It also wraps runtime permission
 * requests: requestRunPermisssion asks only for permissions not yet held and reports to a
 * PermissionListener, either at once or from onRequestPermissionsResult. onDestroy passes the
 * activity to the leak watcher when one exists.
 */
package com.pelreren.pelreren;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public abstract  class  BaseActivity  extends  Activity {

    protected View view;
    public Activity activity;
    protected BaseApplication app;
    protected Dialog dialog;
    protected LayoutInflater inflater;
    protected abstract void setConvertView(Bundle bundle);  //设置布局文件

    protected abstract void findViewById(); // 推断出所有的View对象
    private static final int PERMISSION_REQUESTCODE = 100;

    private PermissionListener mListener;
     protected abstract void setListener(); //设置监听

    protected abstract void initDate();  // 做一些初始化的工作
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
     // Window features must be requested before setContentView, two lines below.
     requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = getLayoutInflater();
        // Subclasses must assign view here, because setContentView uses it next.
        setConvertView(savedInstanceState);
        setContentView(view);
        init();
        //将所有的Activity加入到List里
        BaseApplication.getInstance().addActivity(this);
       }
    private void init(){
        findViewById();
        setListener();
        initDate();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(BaseApplication.getRefWatcher() != null) {
            BaseApplication.getRefWatcher().watch(this);
        }
    }
@Override
    public Resources getResources() {
        // On every call a fresh Configuration is reset to defaults and applied to the shared
        // Resources, so lookups use default values such as font scale 1 instead of the device's
        // settings.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
 @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
 return super.onKeyDown(keyCode, event);
    }

    public void requestRunPermisssion(String[] permissions, PermissionListener listener){
        // The listener is kept in a field for the asynchronous reply, so a second request made
        // before that reply replaces it.
        mListener = listener; //把监听者传递进来
        List<String> permissionList = new ArrayList<>();
        List<String> permissionList2 = new ArrayList<>();
        for (String permission: permissions){
            int p = PermissionChecker.checkPermission(this,permission,
                    Process.myPid(),Process.myUid(),getPackageName());

            if(p == PermissionChecker.PERMISSION_GRANTED){
                permissionList2.add(permission);
        }else {
                permissionList.add(permission);
            }
        }
        // Only permissions not yet granted are requested, under code 100. If all are already held,
        // or the input array is empty, onGranted runs immediately with the held list.
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissionList.toArray(new String[permissionList.size()]),
                    PERMISSION_REQUESTCODE);
        } else {
           mListener.onGranted(permissionList2);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUESTCODE) {
            // Each permission is checked again, and grantResults is overwritten to granted when
            // the check now passes, so the lists below follow PermissionChecker.
            for (int i = 0; i < grantResults.length; i++) {
                int p = PermissionChecker.checkPermission(this,permissions[i],
                        Process.myPid(),Process.myUid(),getPackageName());
                if(p == PermissionChecker.PERMISSION_GRANTED) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }
            }
            // With an empty result array neither callback runs.
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                List<String> grantedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permission);
                    } else {
                        deniedPermissions.add(permission);
                    }
                }
                // onGranted fires only when nothing was denied; otherwise onDenied gets just the
                // denied permissions and the granted ones are not reported.
                if (deniedPermissions.isEmpty()) {
                    mListener.onGranted(grantedPermissions);
                } else {
                    mListener.onDenied(deniedPermissions);
                }
            }
        }
    }

}
