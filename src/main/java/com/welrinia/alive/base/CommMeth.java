/*
 * Checks whether the network is available through the system connectivity service, and shows a
 * toast when there is no connected active network.
 */
package com.welrinia.alive.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welrinia.alive.dialog.ToastUtil;

/**
 * 公共方法
 */
public class CommMeth {

    /**
     * 网络是否可用，不可用时提示用户
     */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network, as when every connection is off, counts as unavailable.
        if (info != null && info.isConnected()) {
            return true;
        }
        ToastUtil.showMessage(context, "网络不可用，请检查网络设置");
        return false;
    }
}
