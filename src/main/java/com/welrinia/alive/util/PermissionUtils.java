/*
 * Checks whether the app may draw overlay windows, and opens the system screen where the user can
 * grant it. On API 23 and later the check uses Settings.canDrawOverlays; below KitKat it reports
 * allowed; in between it queries AppOpsManager by reflection. The request method takes a request
 * code, so the caller can run the check again when the result returns.
 */
package com.welrinia.alive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.welrinia.alive.R;

import java.lang.reflect.Field;

/**
 * Permission utils
 */

public class PermissionUtils {


    /**
     * 判断应用悬浮窗权限
     *
     * @param context
     * @return
     */
    public static boolean isOps(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        // Without an app-ops service, the permission is taken as granted.
        if (context.getSystemService("appops") == null) {
            return true;
        }
        boolean allowed = false;
        // Every reflective step is reached by name, and any exception leaves allowed false.
        try {
            Class contextClass = Class.forName("android.content.Context");
            Field serviceField = contextClass.getDeclaredField("APP_OPS_SERVICE");
            serviceField.setAccessible(true);
            Object serviceName = serviceField.get(contextClass);
            if (!(serviceName instanceof String)) {
                return false;
            }
            Object appOps = contextClass.getMethod("getSystemService", String.class)
                    .invoke(context, serviceName);
            Class appOpsClass = Class.forName("android.app.AppOpsManager");
            Field modeField = appOpsClass.getDeclaredField("MODE_ALLOWED");
            modeField.setAccessible(true);
            // 24 为悬浮窗（SYSTEM_ALERT_WINDOW）操作
            int mode = ((Integer) appOpsClass.getMethod("checkOp", int.class, int.class, String.class)
                    .invoke(appOps, Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()),
                            context.getPackageName())).intValue();
            // MODE_ALLOWED is also read by reflection and compared with the mode checkOp returned.
            if (mode == modeField.getInt(appOpsClass)) {
                allowed = true;
            }
        } catch (Exception ex) {
        }
        return allowed;
    }

    /**
     * 打开悬浮窗权限
     *
     * @param activity
     */
    public static void openOverlayPermission(Activity activity, int reqCode) {
        Toast.makeText(activity,activity.getResources().getString(R.string.open_ops), Toast.LENGTH_SHORT).show();
        // On 8.0 and later the settings screen opens without a package URI; below API 23 no screen
        // opens and only the toast shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            activity.startActivityForResult(intent, reqCode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, reqCode);
        }
    }


}
