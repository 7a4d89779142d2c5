/*
 * Stand-in for the UMeng game analytics service (not rebuilt): each called static is kept in
 * MobclickAgent.calls.
 */
package com.umeng.analytics.game;

import android.content.Context;

import static com.umeng.analytics.MobclickAgent.record;

public class UMGameAgent {
    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    /**
     * The context is ignored and nothing is set up; the real UMGameAgent.init prepares game
     * analytics with it.
     */
    public static void init(Context context) {
        record("init");
    }

    public static void onProfileSignIn(String puid) {
        record("onProfileSignIn", puid);
    }

    public static void onProfileSignIn(String provider, String puid) {
        record("onProfileSignIn", provider, puid);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void pay(int money, int coin, int source) {
        record("pay", money, coin, source);
    }

    public static void buy(String item, int amount, int price) {
        record("buy", item, amount, price);
    }

    public static void use(String item, int amount, int price) {
        record("use", item, amount, price);
    }

    public static void bonus(int coin, int trigger) {
        record("bonus", coin, trigger);
    }

    public static void bonus(String item, int amount, int price, int trigger) {
        record("bonus", item, amount, price, trigger);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }
}
