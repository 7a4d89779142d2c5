/*
 * Checks sharing and logging in through ShareSDK. Lua parameters pick a platform by numeric plat
 * id and fill its share or authorize request, and the platform listener's outcome is sent back to
 * the Lua function named in luaFun. Results are read from the bridge's recorded calls, which are
 * cleared between outcomes because awaitCmd returns the first match.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ShareSDKUtilsTest extends GameTest {

    /**
     * Shares a full set of Lua parameters to plat and returns them; function 31 receives the
     * result.
     */
    private static HashMap<String, String> share(String plat) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", "Come and play");
        params.put("content", "I won 300 coins");
        params.put("imageUrl", "https://example.com/icon.png");
        params.put("imagePath", "/sdcard/shot.png");
        params.put("siteUrl", "https://example.com/");
        params.put("luaFun", "31");
        params.put("plat", plat);
        params.put("type", "invite");
        ShareSDKUtils.shareMessage(params);
        return params;
    }

    @Test
    public void shareSendsAWebPageAndReportsTheResult() throws Exception {
        share("22");
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams sp = wechat.getShared();
        assertEquals("Come and play", sp.title);
        assertEquals("I won 300 coins", sp.text);
        assertEquals("/sdcard/shot.png", sp.imagePath);
        assertEquals("https://example.com/icon.png", sp.imageUrl);
        assertEquals("https://example.com/", sp.url);
        // Plat 22 is Wechat, and the share is a web page built from the title, content, image
        // path, image URL and site URL.
        assertEquals(Platform.SHARE_WEBPAGE, sp.shareType);

        PlatformActionListener service = wechat.getPlatformActionListener();
        service.onComplete(wechat, 9, new HashMap<String, Object>());
        // A completed share reports the share type, invite, while an error reports fail and a
        // cancel reports cancel.
        assertEquals("invite", awaitCmd(31, "c_sharesdk_result").getString("obj"));
        Cocos2dxLuaJavaBridge.calls.clear();
        service.onError(wechat, 9, new Throwable("network"));
        assertEquals("fail", awaitCmd(31, "c_sharesdk_result").getString("obj"));
        Cocos2dxLuaJavaBridge.calls.clear();
        service.onCancel(wechat, 9);
        assertEquals("cancel", awaitCmd(31, "c_sharesdk_result").getString("obj"));
    }

    @Test
    public void platIdsNameThePlatforms() {
        // Each plat id is paired with the platform it must reach; several ids lead to one
        // platform.
        String[][] ids = {{"997", Wechat.NAME}, {"37", WechatMoments.NAME}, {"23", WechatMoments.NAME},
                {"998", QQ.NAME}, {"24", QQ.NAME}, {"6", QZone.NAME}, {"1", SinaWeibo.NAME}};
        for (String[] id : ids) {
            Platform platform = ShareSDK.getPlatform(id[1]);
            Platform.ShareParams before = platform.getShared();
            share(id[0]);
            // A new ShareParams object on the platform shows that the share went there.
            assertNotSame(id[0], before, platform.getShared());
        }
        share("5");
        // An id with no platform is only logged and sends nothing to Lua, even after the main
        // looper runs.
        assertTrue(ShadowLog.getLogsForTag("iKiller").get(0).msg.contains("empty plat:5"));
        idle();
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
    }

    private static Platform login(String plat) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("scope", "snsapi_userinfo");
        params.put("luaFun", "32");
        params.put("plat", plat);
        ShareSDKUtils.login(params);
        // Logs in with luaFun 32; the platform returned is QQ for 24 and Wechat otherwise.
        return ShareSDK.getPlatform(plat.equals("24") ? QQ.NAME : Wechat.NAME);
    }

    @Test
    public void loginAuthorizesAfreshAndReportsTheAccount() throws Exception {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.getDb().put("userID", "old-user");
        login("22");
        // Login clears the stored account first, so authorizing starts afresh, and it turns SSO
        // off.
        assertNull(wechat.getDb().getUserId());
        assertFalse(wechat.isSSOEnabled());
        assertTrue(wechat.isAuthorizing());

        wechat.getDb().put("userID", "u-7");
        wechat.getDb().put("token", "t-7");
        wechat.getDb().put("unionid", "union-7");
        wechat.getPlatformActionListener().onComplete(wechat, 1, new HashMap<String, Object>());
        // On completion the account fields come from the platform's stored data, plus the plat id
        // that was asked for.
        JSONObject account = awaitCmd(32, "c_sharesdksdk_login");
        assertEquals("u-7", account.getString("uid"));
        assertEquals("t-7", account.getString("token"));
        assertEquals("22", account.getString("plat"));
        assertEquals("union-7", account.getString("unionid"));
    }

    @Test
    public void loginErrorsCancelsAndEmptyUnionIds() throws Exception {
        Platform qq = login("24");
        qq.getDb().put("userID", "q-1");
        qq.getDb().put("unionid", "");
        qq.getPlatformActionListener().onComplete(qq, 1, new HashMap<String, Object>());
        // An empty unionid is left out of the login event rather than sent empty.
        assertFalse(awaitCmd(32, "c_sharesdksdk_login").has("unionid"));
        Cocos2dxLuaJavaBridge.calls.clear();
        qq.getPlatformActionListener().onError(qq, 1, new Throwable("denied"));
        // An error sends its message under error, and a cancel sends an empty cancel field.
        assertEquals("denied", awaitCmd(32, "c_sharesdksdk_login").getString("error"));
        Cocos2dxLuaJavaBridge.calls.clear();
        qq.getPlatformActionListener().onCancel(qq, 1);
        assertEquals("", awaitCmd(32, "c_sharesdksdk_login").getString("cancel"));
    }
}
