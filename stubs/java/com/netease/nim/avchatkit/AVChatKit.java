// Stand-in for the NetEase video-call kit (a calling service, not rebuilt here): it prints the call it
// was asked to place and places none.
package com.netease.nim.avchatkit;

import android.content.Context;

public class AVChatKit {

    public static void outgoingCall(Context context, String account, String displayName, int callType, int source,
                                    String deviceName, String openId, String ext) {
        System.out.println("AVChatKit: call " + account + " (" + deviceName + ") from " + displayName + ", type "
                + callType + ", source " + source + ", key " + openId + ", community " + ext);
    }
}
