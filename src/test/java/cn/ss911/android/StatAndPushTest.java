/*
 * Checks that UMengStat turns Lua's string dictionaries into UMeng calls in a fixed argument order
 * with numbers parsed. Also checks that push tags and notification clicks go through XGUtils only
 * once an account is registered.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StatAndPushTest extends GameTest {

    /**
     * Builds a dictionary from alternating keys and values.
     */
    private static HashMap<String, String> dict(String... keysAndValues) {
        HashMap<String, String> dict = new HashMap<String, String>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            dict.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return dict;
    }

    @Test
    public void statsReachUMengWithTheirValues() {
        // Clears the calls made while the activity started, so only this test's calls are
        // compared.
        MobclickAgent.calls.clear();
        UMengStat.profileSignInWithPUID(dict("puid", "p-1"));
        UMengStat.profileSignInWithPUID(dict("puid", "p-1", "provider", "QQ"));
        UMengStat.profileSignOff();
        UMengStat.pay(dict("cash", "6", "source", "2", "coin", "60"));
        UMengStat.buy(dict("item", "sword", "amount", "1", "price", "30"));
        UMengStat.use(dict("item", "sword", "amount", "one"));
        UMengStat.setUserLevelId(dict("level", "12"));
        UMengStat.beginLogPageView(dict("pageName", "shop"));
        UMengStat.endLogPageView(dict("pageName", "shop"));
        UMengStat.onKillProcess();
        // A provider goes before the puid, and pay sends cash, coin, then source; an amount that
        // is not a number and a missing price both come through as -7211111.
        assertEquals(Arrays.asList("onProfileSignIn[p-1]", "onProfileSignIn[QQ, p-1]", "onProfileSignOff[]",
                "pay[6, 60, 2]", "buy[sword, 1, 30]", "use[sword, -7211111, -7211111]", "setPlayerLevel[12]",
                "onPageStart[shop]", "onPageEnd[shop]", "onKillProcess[]"), MobclickAgent.calls);
    }

    @Test
    public void eventsGoByLabelAndBonusByCoinOrItem() {
        MobclickAgent.calls.clear();
        UMengStat.event(dict("eventId", "win", "label", "gold"));
        UMengStat.event(dict("eventId", "win", "label", "gold", "millisecond", "250"));
        UMengStat.event(dict("eventId", "start", "millisecond", "250"));
        UMengStat.bonus(dict("coin", "50", "source", "3"));
        UMengStat.bonus(dict("item", "gem", "amount", "2", "price", "10", "source", "4"));
        // An event with a label is counted with value 1 unless millisecond gives one; without a
        // label it is a plain event and millisecond is dropped. Bonus takes coin and source, or
        // item, amount, price and source.
        assertEquals(Arrays.asList("onEventValue[win, {label=gold}, 1]", "onEventValue[win, {label=gold}, 250]",
                "onEvent[start]", "bonus[50, 3]", "bonus[gem, 2, 10, 4]"), MobclickAgent.calls);
    }

    @Test
    public void pushTagsAndClicksOnceRegistered() throws Exception {
        Utils.setXGPushTag("vip");
        // Before registration, tags are not set.
        assertTrue(XGPushManager.tags.isEmpty());

        XGUtils.registerXG("uuid-5");
        assertEquals("uuid-5", XGPushManager.account);
        Utils.setXGPushTag("vip");
        XGUtils.setXGPushTag("city");
        Utils.delXGPushTag("city");
        // Utils and XGUtils set tags the same way, and deleting city leaves only vip.
        assertEquals("[vip]", XGPushManager.tags.toString());

        Utils.setLuaHandler(40);
        Intent click = new Intent().putExtra("content", "Your table is ready").putExtra("custom_content", "{\"room\":3}");
        // A second activity started from a notification click passes content and custom_content to
        // the handler under cmd xgpush.
        Robolectric.buildActivity(iKillerAndroid.class, click).setup();
        JSONObject push = awaitCmd(40, "xgpush");
        assertEquals("Your table is ready", push.getString("content"));
        assertEquals("{\"room\":3}", push.getString("customContent"));

        Cocos2dxLuaJavaBridge.calls.clear();
        controller.pause().resume();
        idle();
        // Resuming the first activity, whose intent holds no click, sends nothing.
        assertTrue(Cocos2dxLuaJavaBridge.calls.isEmpty());
    }
}
