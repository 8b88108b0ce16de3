// Stand-in for the NetEase call types (part of the video-call service's stand-in): the one type the app
// places.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    VIDEO;

    /**
     * VIDEO gives 1 here; in the NetEase SDK AUDIO is 1 and VIDEO 2.
     */
    public int getValue() {
        return ordinal() + 1;
    }
}
