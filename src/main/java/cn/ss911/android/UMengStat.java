/*
 * Forwards game analytics calls to the Umeng SDK. Most public methods take a string map and read
 * named fields from it. strVal turns a missing field into "", and intVal turns a missing or
 * unparseable field into the NONE sentinel. The results go to UMGameAgent or MobclickAgent.
 * initUMeng configures and starts both agents, and onResume and onPause pass activity lifecycle on
 * to MobclickAgent.
 */
package cn.ss911.android;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

public class UMengStat extends UmengStatAbs {

    /**
     * Sentinel for "no usable integer"; bonus and event compare against it to pick a branch.
     */
    private static final int NONE = -7211111;

    static void initUMeng(String channelName) {
        initUMeng(channelName, null);
    }

    /**
     * A null channel falls back to the app's channel name. A null key is looked up for that
     * channel and, if still absent, replaced by a fixed placeholder key.
     */
    static void initUMeng(String channelName, String umengKey){
        if (channelName == null) {
            channelName = iKillerAndroidAbs.getChannelName();
        }
        if (umengKey == null) {
            umengKey = iKillerAndroidAbs.channelUmengKeys.get(channelName);
            if (umengKey == null) {
                umengKey = "YOUR_UMENG_APP_KEY";
            }
        }
        UMGameAgent.setDebugMode(false);
        MobclickAgent.startWithConfigure(
                new MobclickAgent.UMAnalyticsConfig( iKillerAndroid.iKA,
                        umengKey, channelName,
                        MobclickAgent.EScenarioType.E_UM_GAME ));
        UMGameAgent.init(iKillerAndroidAbs.iKA);

        // Turns off automatic per-activity page tracking, so page durations come from
        // beginLogPageView and endLogPageView calls.
        MobclickAgent.openActivityDurationTrack(false);
        // Debug logging was forced off during start-up and is now set to match the build type.
        UMGameAgent.setDebugMode(BuildConfig.DEBUG);
    }

    static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    static void onPause( Activity activity ){
        MobclickAgent.onPause(activity);
    }

    private static String strVal(HashMap<String,String> dict, String key){
        String rt = dict.get(key);
        return rt != null ? rt : "" ;
    }

    /**
     * Missing keys and text that Integer.parseInt rejects both yield NONE. For example, "12" gives
     * 12; null parses String.valueOf(NONE) back to NONE; "abc" throws, is caught, and leaves rt at
     * NONE.
     */
    private static int intVal(HashMap<String,String> dict, String key){
        String str = dict.get(key);
        int rt = NONE;
        if( str == null ){
            str = String.valueOf(NONE);
        }
        try {
            rt = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rt;
    }

    public static void profileSignInWithPUID(HashMap<String,String> dict){
        String puid = strVal(dict, "puid");
        String provider = strVal(dict, "provider");
        // An absent or empty provider uses the one-argument sign-in with only the puid.
        if( "".equals(provider) )
            UMGameAgent.onProfileSignIn(puid);
        else
            UMGameAgent.onProfileSignIn(provider,puid);
    }

    public static void profileSignOff(){
        UMGameAgent.onProfileSignOff();
    }

    public static void pay(HashMap<String,String> dict){
        int cash = intVal(dict, "cash");
        int source = intVal(dict, "source");
        int coin = intVal(dict, "coin");
        // The SDK takes cash, coin, source in that order, not the order the fields are read; any
        // missing field is sent as NONE.
        UMGameAgent.pay(cash, coin, source);
    }

    public static void buy(HashMap<String,String> dict){
        String item = strVal(dict, "item");
        int amount = intVal(dict, "amount");
        int price = intVal(dict, "price");
        UMGameAgent.buy(item,amount,price);
    }

    public static void use(HashMap<String,String> dict){
        String item = strVal(dict, "item");
        int amount = intVal(dict, "amount");
        int price = intVal(dict, "price");
        UMGameAgent.use(item,amount,price);
    }

    public static void bonus(HashMap<String,String> dict){
        int source = intVal(dict, "source");
        int coin = intVal(dict, "coin");
        // A parseable coin value records a currency bonus; otherwise the bonus is recorded as an
        // item with amount and price.
        if( coin != NONE )
            UMGameAgent.bonus(coin,source);
        else{
            String item = strVal(dict, "item");
            int amount = intVal(dict, "amount");
            int price = intVal(dict, "price");
            UMGameAgent.bonus(item, amount, price, source);
        }
    }

    public static void setUserLevelId(HashMap<String,String> dict){
        int level = intVal(dict, "level");
        UMGameAgent.setPlayerLevel(level);
    }

    public static void event(HashMap<String,String> dict ){

        String eventId = strVal(dict, "eventId");
        String label = strVal(dict, "label");
        int millisecond = intVal(dict, "millisecond");

        // With a label, the event is sent as a value event carrying a one-entry map, and a missing
        // millisecond defaults to 1. Without a label, only the event id is sent.
        if( !"".equals(label) ){
            Map<String,String> map = new HashMap<String, String>();
            map.put("label",label);
            if(millisecond == NONE)
                millisecond = 1;
            MobclickAgent.onEventValue(iKillerAndroid.iKA, eventId, map, millisecond);
        }else{
            MobclickAgent.onEvent(iKillerAndroid.iKA, eventId);
        }
    }

    public static void beginLogPageView(HashMap<String,String> dict){
        String pageName = strVal(dict, "pageName");
        MobclickAgent.onPageStart(pageName);
    }
    public static void endLogPageView(HashMap<String,String> dict){
        String pageName = strVal(dict, "pageName");
        MobclickAgent.onPageEnd(pageName);
    }

    public static void setCrashReportEnabled(HashMap<String,String> dict){

    }

    public static void onKillProcess(){
        MobclickAgent.onKillProcess(iKillerAndroid.iKA);
    }

}
