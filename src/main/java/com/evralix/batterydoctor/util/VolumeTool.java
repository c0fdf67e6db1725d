/*
 * Reads and sets the ringer stream's volume through the system AudioManager, with each static
 * method looking up the service from the given Context on every call.
 */
package com.evralix.batterydoctor.util;

import android.content.Context;
import android.media.AudioManager;

public class VolumeTool {

    /**
     * 取得铃声音量的最大值
     */
    public static int getMaxVolume(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The maximum varies by device, and getCurrentVolume reports on the same scale, running
        // from 0 up to this value.
        return audio.getStreamMaxVolume( AudioManager.STREAM_RING);// 获取铃声音量的最大值
    }

    /**
     * 取得当前铃声声音
     */
    public static int getCurrentVolume(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume( AudioManager.STREAM_RING);//返回当前铃声的音量值
    }

    /**
     * 设置铃声音量
     */
    public static void setVolume(Context context,int value) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Passing 0 as the flags changes the level without showing the system volume panel or
        // playing a feedback sound.
        audio.setStreamVolume( AudioManager.STREAM_RING, value, 0);// 设置当前铃声的音量
    }
}
