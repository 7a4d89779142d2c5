/*
 * Empty static methods with the same signatures as UMengStat, so a call routed to this class does
 * nothing. UMengStat hides these methods with its own versions. This class declares only the
 * one-argument initUMeng.
 */
package cn.ss911.android;

import android.app.Activity;

import java.util.HashMap;

public class UmengStatAbs {

    static void initUMeng(String channelName){}

    static void onResume(Activity activity){}

    static void onPause(Activity activity){}

    public static void profileSignInWithPUID(HashMap<String,String> dict){}

    public static void profileSignOff(){}

    public static void pay(HashMap<String,String> dict){}

    public static void buy(HashMap<String,String> dict){}

    public static void use(HashMap<String,String> dict){}

    public static void bonus(HashMap<String,String> dict){}


    public static void setUserLevelId(HashMap<String,String> dict){}

    public static void event(HashMap<String,String> dict){}

    public static void beginLogPageView(HashMap<String,String> dict){}

    public static void endLogPageView(HashMap<String,String> dict){}

    public static void setCrashReportEnabled(HashMap<String,String> dict){}

    public static  void onKillProcess(){}

}
