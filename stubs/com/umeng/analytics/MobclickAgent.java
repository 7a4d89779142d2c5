/*
 * Stand-in for the UMeng analytics service (not rebuilt): each called static logs its name and
 * arguments and keeps them, in order, in calls (UMGameAgent's too).
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void record(String name, Object... args) {
        String call = name + Arrays.toString(args);
        Log.i("UMeng", call);
        calls.add(call);
    }

    public enum EScenarioType {
        E_UM_GAME
    }

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channelId;
        final EScenarioType scenarioType;

        /**
         * The context is dropped here, and onResume, onPause and onKillProcess record none either;
         * in the real SDK these calls use it to track the app's sessions.
         */
        public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType scenarioType) {
            this.appKey = appKey;
            this.channelId = channelId;
            this.scenarioType = scenarioType;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        record("startWithConfigure", config.appKey, config.channelId, config.scenarioType);
    }

    public static void openActivityDurationTrack(boolean enabled) {
        record("openActivityDurationTrack", enabled);
    }

    public static void onResume(Context context) {
        record("onResume");
    }

    public static void onPause(Context context) {
        record("onPause");
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        record("onEventValue", eventId, map, du);
    }

    public static void onPageStart(String pageName) {
        record("onPageStart", pageName);
    }

    public static void onPageEnd(String pageName) {
        record("onPageEnd", pageName);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }
}
