/*
 * Checks, on the activity GameTest has already started, what start-up and the Utils calls made
 * from Lua do: the SDK start-up and life-cycle calls, how events reach Lua, the clipboard, the
 * browser intent and finishing.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.iflytek.cloud.SpeechRecognizer;
import com.umeng.analytics.MobclickAgent;

import java.security.Permission;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AppTest extends GameTest {

    @Test
    public void startJoinsTheSdks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IKillerApplication);
        assertSame(activity, iKillerAndroidAbs.iKA);
        assertSame(activity, Cocos2dxActivity.getContext());
        assertTrue(ShadowLog.getLogsForTag("ShareSDK").get(0).msg.startsWith("initSDK"));
        // The channel has no entry in channelUmengKeys, so UMeng is configured with UMengStat's
        // fallback key and the build's channel, uc.
        assertTrue(MobclickAgent.calls.contains("startWithConfigure[YOUR_UMENG_APP_KEY, uc, E_UM_GAME]"));
        assertNotNull(SpeechRecognizer.getRecognizer());
        // setup() runs create through resume, so onResume is the last UMeng call, and pausing then
        // adds onPause.
        assertEquals("onResume[]", MobclickAgent.calls.get(MobclickAgent.calls.size() - 1));
        controller.pause();
        assertEquals("onPause[]", MobclickAgent.calls.get(MobclickAgent.calls.size() - 1));
    }

    @Test
    public void luaEventsGoToTheFunctionOrTheHandlerOnTheGLThread() throws Exception {
        // Function 0 with no handler set is dropped, because GameTest sets the handler to 0, so
        // only the event for function 7 is queued.
        Utils.sendToLua(0, "lost", "no handler");
        Utils.sendToLua(7, "direct", "a");
        // Events are posted to the GL thread, which is the main looper here, and reach the bridge
        // only when that looper runs.
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
        idle();
        assertEquals(1, Cocos2dxLuaJavaBridge.calls.size());
        assertEquals("a", awaitCmd(7, "direct").getString("obj"));

        // Once a handler is set, events for function 0 go to it as JSON with cmd, obj and obj2.
        Utils.setLuaHandler(9);
        Utils.sendToLua(0, "handler", "b", "c");
        JSONObject event = awaitCmd(9, "handler");
        assertEquals("b", event.getString("obj"));
        assertEquals("c", event.getString("obj2"));
    }

    @Test
    public void copyToPasteboard() {
        Utils.copyToPasteboard("invite 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openBrowser() {
        Utils.openBrowser("https://example.com/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }

    @Test
    public void finishEndsTheActivityAndTheProcess() {
        final int[] status = {-1};
        // The manager keeps the exit status and turns System.exit into an exception, so the test
        // JVM keeps running; checkPermission allows everything else, including removing the
        // manager afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            Utils.finish();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        assertEquals(0, status[0]);
    }
}
