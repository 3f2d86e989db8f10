/*
 * Detects the phone maker from Build.BRAND and opens that maker's auto-start management screen,
 * falling back to the app's details page or to the system Settings screen. It also checks and
 * requests exemption from battery optimization for the fixed package com.pelreren.pelreren.
 * checkPhoneFirm produces the PhoneConstant tag that gotoWhiteListSetting compares against, so
 * both must use the same constants.
 */
package com.pelreren.pelreren.bmdjc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

public class BaiMingDan {

    /**
     * Lowercases the brand and compares it exactly. The first branch accepts two brands, both
     * yielding IS_HUAWEI, and any brand without a branch returns the empty string, which sends
     * gotoWhiteListSetting to its generic branch.
     */
    public static String checkPhoneFirm() {
        String currentFirm = "";
        final String brand = Build.BRAND.toLowerCase();
        if (brand.equals("huawei") || brand.equals("honor")) {
            currentFirm = PhoneConstant.IS_HUAWEI;
        } else if (brand.equals("xiaomi") && Build.BRAND != null) {
            currentFirm = PhoneConstant.IS_XIAOMI;
        } else if (brand.equals("oppo") && Build.BRAND != null) {
            currentFirm = PhoneConstant.IS_OPPO;
        } else if (brand.equals("vivo") && Build.BRAND != null) {
            currentFirm = PhoneConstant.IS_VIVO;
        } else if (brand.equals("meizu") && Build.BRAND != null) {
            currentFirm = PhoneConstant.IS_MEIZU;
        } else if (brand.equals("samsung") && Build.BRAND != null) {
            currentFirm = PhoneConstant.IS_SAMSUNG;
        } else if (brand.equals("letv") && Build.BRAND != null) {
            currentFirm = PhoneConstant.IS_LETV;
        } else if (brand.equals("smartisan") && Build.BRAND != null) {
            currentFirm = PhoneConstant.IS_SMARTISAN;
        }
        return currentFirm;
    }

    public static void gotoWhiteListSetting(Context context) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context such as a
        // service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ComponentName componentName = null;
            if (checkPhoneFirm().equals(PhoneConstant.IS_HUAWEI)) {
                // unflattenFromString reads "package/.Class" and expands the leading dot with the
                // package, so "pkg/.ui.X" names the class pkg.ui.X.
                componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
            } else if (checkPhoneFirm().equals(PhoneConstant.IS_XIAOMI)) {
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (checkPhoneFirm().equals(PhoneConstant.IS_OPPO)) {
                componentName = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
            } else if (checkPhoneFirm().equals(PhoneConstant.IS_VIVO)) {
                componentName = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
            } else if (checkPhoneFirm().equals(PhoneConstant.IS_MEIZU)) {
                componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.SmartBGActivity");
            } else if (checkPhoneFirm().equals(PhoneConstant.IS_SAMSUNG)) {
                componentName = ComponentName.unflattenFromString("com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity");
            } else if (checkPhoneFirm().equals(PhoneConstant.IS_LETV)) {
                // For IS_LETV only an action is set; componentName stays null, so the
                // setComponent(null) call below leaves the system to resolve the action.
                intent.setAction("com.letv.android.permissionautoboot");
            } else { // 其他手机厂商
                // IS_SMARTISAN has no branch of its own and lands here together with unknown
                // brands, opening this app's details page in system settings.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
            }
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) { //抛出异常就直接打开设置页面
            // Reached when the chosen screen isn't installed and startActivity throws
            // ActivityNotFoundException; the general Settings screen is opened instead.
            intent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(intent);
        }
    }

    //--------------省电白名单检测-------------------------
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // Returns false when the PowerManager service is unavailable. The query uses the fixed
        // package name, not context.getPackageName(), and the platform call exists only from API
        // 23, as the annotation marks.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations("com.pelreren.pelreren");
        }
        return isIgnoring;
    }

    /**
     * Opens the system dialog that asks to exempt the fixed package from battery optimization. The
     * context must be an Activity, because the result comes back to its onActivityResult with
     * request code 101; a wrong context type or a missing dialog is caught and only logged.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestIgnoreBatteryOptimizations(Context context) {

            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:com.pelreren.pelreren"));
                ((Activity) context).startActivityForResult(intent, 101);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }



}
