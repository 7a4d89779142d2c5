package cn.ss911.android;

import android.os.Bundle;

import cn.ss911.android.speech.HYSpeechRecognizer;

/**
 * The launcher activity: starts the SDKs the game uses and passes its life cycle on to them.
 */
public class iKillerAndroid extends iKillerAndroidAbs {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDKUtils.init();
        UMengStat.initUMeng(null);
        HYSpeechRecognizer.initXF(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMengStat.onResume(this);
        XGUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMengStat.onPause(this);
        XGUtils.onPause(this);
    }

    /** Gives the focus back to the game view. */
    public void focus(){
        mGLSurfaceView.requestFocus();
    }
}
