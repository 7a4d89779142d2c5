package cn.ss911.android;

import android.os.Bundle;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's base activity: remembers the running activity for the classes that Lua calls.
 */
public class iKillerAndroidAbs extends Cocos2dxActivity {

    public static iKillerAndroidAbs iKA;

    /** UMeng app key of each channel; a channel not listed uses UMengStat's fallback key. */
    public static HashMap<String,String> channelUmengKeys = new HashMap<String,String>();

    public static String getChannelName(){
        return BuildConfig.FLAVOR;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iKA = this;
    }
}
