/*
 * Stand-in for the iFlytek cloud speech service (not rebuilt): nothing is recorded or
 * recognized here. The recognizer keeps its parameters and the listener of the running session;
 * whoever plays the service calls that listener (and writes the PCM at ASR_AUDIO_PATH).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerListener listener;

    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        recognizer = new SpeechRecognizer();
        initListener.onInit(ErrorCode.SUCCESS);
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(RecognizerListener listener) {
        if (this.listener != null) {
            return ErrorCode.ERROR_ENGINE_BUSY;
        }
        Log.i("SpeechRecognizer", "startListening " + params);
        this.listener = listener;
        return ErrorCode.SUCCESS;
    }

    public RecognizerListener getListener() {
        return listener;
    }

    public void stopListening() {
        listener = null;
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }
}
