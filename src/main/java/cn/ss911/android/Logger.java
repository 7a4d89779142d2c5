package cn.ss911.android;

import android.util.Log;

/**
 * The process-wide log: one tag, and messages cut into pieces of at most maxLength characters.
 */
public class Logger {
    private static String tag = Utils.TAG;
    private static int maxLength = 1000;

    public static void init(String logTag, int pieceLength){
        tag = logTag;
        maxLength = pieceLength;
    }

    public static void e(String msg){
        for (int i = 0; i < msg.length(); i += maxLength) {
            Log.e(tag, msg.substring(i, Math.min(msg.length(), i + maxLength)));
        }
    }
}
