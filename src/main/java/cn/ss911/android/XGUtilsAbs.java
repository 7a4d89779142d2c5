/*
 * Empty static methods with the same signatures as XGUtils, which hides each of them with a
 * working version.
 */
package cn.ss911.android;

import android.app.Activity;

public class XGUtilsAbs {

    public static void onResume(Activity activity) {

    }

    public static void onPause(Activity activity) {

    }

    public static void registerXG( String uuid ){

    }

    public static void setXGPushTag(String tag){

    }

    public static void delXGPushTag(String tag){

    }

}
