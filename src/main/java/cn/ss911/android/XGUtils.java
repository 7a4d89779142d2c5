/*
 * Wraps push registration, tag changes and click reporting for the XG push SDK. registerXG sets
 * the registered flag, and every other method does nothing until it is true, so registerXG must
 * run first. On resume, a notification click is forwarded to Lua as
 * {"cmd":"xgpush","content":...,"customContent":...}.
 */
package cn.ss911.android;

import android.app.Activity;
import android.util.Log;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

public class XGUtils extends XGUtilsAbs {
    /**
     * Stays true once set; nothing here resets it.
     */
    private static boolean registered = false;

    public static void onResume(Activity activity) {
        if( registered ){
            XGPushClickedResult click = XGPushManager.onActivityStarted(activity);
            if( click != null ){
                Map<String,String> dict = new HashMap<String,String>();
                dict.put("cmd", "xgpush");
                dict.put("content", click.getContent());
                dict.put("customContent", click.getCustomContent());
                // Uses the default Lua handler; if none is set, sendToLua drops the message.
                Utils.sendToLua(Utils.luaHandler, dict);
            }
        }
    }

    public static void onPause(Activity activity) {
        if( registered )
            XGPushManager.onActivityStoped(activity);
    }

    public static void registerXG( String uuid ){

        Log.d("--", "register xg uuid:"+uuid );
        XGPushConfig.enableDebug(iKillerAndroidAbs.iKA, false);
        XGPushManager.registerPush(iKillerAndroidAbs.iKA, uuid);
        registered = true;
    }

    public static void setXGPushTag(String tag){
        if(registered)
            XGPushManager.setTag( iKillerAndroid.iKA , tag );
    }

    public static void delXGPushTag(String tag){
        if(registered)
            XGPushManager.deleteTag( iKillerAndroid.iKA, tag);
    }
}
