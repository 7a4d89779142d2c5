package cn.ss911.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as Android does, and reads what Lua receives. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<iKillerAndroid> controller;
    protected iKillerAndroid activity;

    @Before
    public void startGame() {
        Cocos2dxLuaJavaBridge.calls.clear();
        MobclickAgent.calls.clear();
        Utils.setLuaHandler(0);
        controller = Robolectric.buildActivity(iKillerAndroid.class).setup();
        activity = controller.get();
    }

    /** Runs what waits on the main (the stand-in's GL) thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits at most 5 s for Lua function luaFun to receive value, and fails without it. */
    protected static void awaitLua(int luaFun, String value) throws InterruptedException {
        String call = luaFun + ":" + value;
        for (int i = 0; i < 500 && !Cocos2dxLuaJavaBridge.calls.contains(call); i++) {
            Thread.sleep(10);
            idle();
        }
        if (!Cocos2dxLuaJavaBridge.calls.contains(call)) {
            fail(call + " not in " + Cocos2dxLuaJavaBridge.calls);
        }
    }

    /** Waits at most 5 s for Lua function luaFun to receive JSON whose cmd is cmd, and gives it. */
    protected static JSONObject awaitCmd(int luaFun, String cmd) throws InterruptedException, JSONException {
        for (int i = 0; i < 500; i++) {
            for (String call : Cocos2dxLuaJavaBridge.calls.toArray(new String[0])) {
                if (call.startsWith(luaFun + ":{")) {
                    JSONObject event = new JSONObject(call.substring(call.indexOf(':') + 1));
                    if (cmd.equals(event.opt("cmd"))) {
                        return event;
                    }
                }
            }
            Thread.sleep(10);
            idle();
        }
        throw new AssertionError(cmd + " for " + luaFun + " not in " + Cocos2dxLuaJavaBridge.calls);
    }
}
