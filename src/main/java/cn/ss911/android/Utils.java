/*
 * Helpers the game calls from script: clipboard copy on the UI thread, JSON messages to Lua
 * callbacks on the GL thread, push-tag forwarding to XGUtils, opening a URL in a browser, and
 * ending the process. sendToLua is the shared path: the string overloads build a map, and the map
 * form turns it into a JSON object and hands it to Lua.
 */
package cn.ss911.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static String TAG = "ss911";

    public static void copyToPasteboard(final String content){
        final Activity ctx = iKillerAndroid.iKA;
        ctx.runOnUiThread( new Runnable(){
            @Override
            public void run() {
                // From API 11 the content ClipboardManager takes a ClipData; older versions use
                // the text-only clipboard.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(ctx.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label",content);
                    clipboard.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                            ctx.getSystemService(ctx.CLIPBOARD_SERVICE);
                    clipboard.setText( content);
                }
            }
        });
    }

    /**
     * Default Lua callback, used whenever a caller passes a non-positive function id; 0 means none
     * is set.
     */
    public static int luaHandler = 0;

    public static void setLuaHandler(int luaFun){
        luaHandler = luaFun;
    }

    public static void sendToLua(int luaFun, String cmd, String v1){
        sendToLua(luaFun,cmd,v1,null);
    }

    public static  void sendToLua(int luaFun, String cmd, String v1, String v2){
        Map<String,String> dict = new HashMap<String,String>();
        dict.put("cmd",cmd);
        dict.put("obj",v1);
        if(v2 != null) {
            dict.put("obj2",v2);
        }
        sendToLua(luaFun,dict);
    }

    public static void sendToLua( int luaFun , Map<String,String> dict ){
        // Nothing is sent when both ids are non-positive. Example: sendToLua(0, "login", "ok")
        // with luaHandler 5 delivers {"cmd":"login","obj":"ok"} to Lua function 5.
        if(luaFun > 0 || luaHandler > 0 ){
            if(luaFun <= 0)
                luaFun = luaHandler;

            final JSONObject jObj = new JSONObject();
            Iterator it = dict.keySet().iterator();
            try{
                while (it.hasNext()) {
                    String k = (String) it.next();
                    jObj.put(k, dict.get(k));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

            final  int luaFun2 = luaFun;
            // The JSON is built on the calling thread, and the Lua call is queued to run on the GL
            // thread.
            iKillerAndroid.iKA.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFun2, jObj.toString());
                }
            });
        }
    }

    public static void setXGPushTag(String tag){
        XGUtils.setXGPushTag(tag);
    }

    public static void delXGPushTag(String tag){
        XGUtils.delXGPushTag(tag);
    }

    public static void openBrowser(String url){

        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        iKillerAndroid.iKA.startActivity(intent);
    }

    public static void finish(){
        iKillerAndroid.iKA.finish();
        // After the activity is finished, System.exit(0) terminates the whole process.
        System.exit(0);
    }

}
