/*
 * Stand-in for the iFlytek cloud speech service (not rebuilt).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        Log.i("SpeechUtility", "createUtility " + params);
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
