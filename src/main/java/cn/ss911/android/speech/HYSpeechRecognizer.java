/*
 * Wraps the iFlytek SpeechRecognizer as a singleton that is driven through static calls. initXF
 * must run before the other static methods, since they dereference ins. Each startRecord resets
 * the accumulated results, applies the parameters and listens with the shared mRecognizerListener.
 * That listener forwards errors and volume to Lua and collects partial text in mIatResults, keyed
 * by sn. On the last result, the SDK's PCM recording is converted to AMR at the requested path on
 * a PcmToAmrThread, and the text and path go to Lua. destroy drops the recognizer so that the next
 * initXF builds a new instance.
 */
package cn.ss911.android.speech;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.ss911.android.Utils;
import cn.ss911.android.iKillerAndroid;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HYSpeechRecognizer {
    /**
     * Singleton used by every static entry point. It is replaced only in initXF.
     */
    private static HYSpeechRecognizer ins;
    private static String TAG = SpeechRecognizer.class.getSimpleName();
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    private SpeechRecognizer mIat;
    /**
     * Stored by _startRecord and read when the last result arrives, as the AMR output path.
     */
    private String audioPath = "";
    public static void initXF(Activity activity) {
        // The utility is created before the recognizer, which the constructor builds when there
        // is none yet or destroy has dropped it.
        SpeechUtility.createUtility(activity, SpeechConstant.APPID + "=YOUR_APP_ID");
        // A destroyed instance keeps ins non-null but has mIat null, so both cases build a fresh
        // recognizer.
        if (ins == null || ins.mIat == null) {
            ins = new HYSpeechRecognizer();
        }
    }

    public static void startRecord(String path) {
        ins._startRecord(path);
    }
    public static void stopRecord() {
        ins._stopRecord();
    }
    public static void cancelRecord() {
        ins._cancelRecord();
    }
    public static void destroy() {
        ins.mIat.destroy();
        // Nulling mIat makes later start, stop and cancel return early, and lets initXF rebuild.
        ins.mIat = null;
    }

    /**
     * 提示
     */
    public static void showTip(final String str) {
        Toast.makeText(iKillerAndroid.iKA, str, Toast.LENGTH_LONG).show();
    }

    private void _startRecord(String path) {
        audioPath = path;
        // mIat is null when createRecognizer returned nothing, or after destroy.
        if (null == mIat) {
            Log.d(TAG, "创建对象失败");
            return;
        }

        // Cleared so that segments from an earlier session are not joined onto this one's text.
        mIatResults.clear();
        // Reapplied before every session, since setParam first clears all parameters and then sets
        // each one again.
        setParam();
        int ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            String err = "听写失败,错误码" + ret;
            Log.d(TAG, err);
            Utils.sendToLua(0, "SR_STARTFAIL", err);
        } else {
            Log.d(TAG, "start lis!");
        }
    }

    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.d(TAG, "开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            Log.d(TAG, error.getPlainDescription(true));
            // Lua receives a fixed "4" argument followed by the SDK's description of the error.
            Utils.sendToLua(0, "SR_ONERROR", "4", error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.d(TAG, "结束说话");
        }

        @Override
        public void onResult(com.iflytek.cloud.RecognizerResult recognizerResult, boolean isLast) {
            Log.d(TAG, recognizerResult.getResultString());
            // 听写结果可能分多次返回，完整的识别内容是多次结果的累加；
            // isLast 等于true 时会话结束，此时把录音转为amr。
            String text = printResult(recognizerResult);

            if (isLast) {
                Log.d(TAG, "last:" + text);
                // The same path that setParam passes as ASR_AUDIO_PATH, where the SDK saves the
                // session's raw audio.
                String srcPath = Environment.getExternalStorageDirectory() + "/msc/" + "temp.pcm";
                // Captured now, so that a later startRecord that changes audioPath cannot redirect
                // this conversion.
                final String dstPath = audioPath;
                new PcmToAmrThread(srcPath, dstPath, new PcmToAmrThread.PcmToAmrCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "encode sus!");
                        // Runs on the converter thread. The text is the full accumulated result. A
                        // failed conversion sends nothing to Lua.
                        Utils.sendToLua(0, "SR_ONERROR_OK", text, dstPath);
                    }

                    @Override
                    public void onFailed() {
                        Log.d(TAG, "encode failed!");
                    }
                }).start();
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "volume:" + volume);
            // Sent on every volume callback, so Lua gets a stream of level updates during
            // recording.
            Utils.sendToLua(0, "SR_ONERROR_VOLUME", volume + "");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private void _stopRecord() {
        Log.d(TAG, "_stopRecord");
        if (null == mIat) {
            return;
        }
        // Stops audio input. Results can still arrive through onResult afterwards.
        mIat.stopListening();
    }

    private void _cancelRecord() {
        Log.d(TAG, "_cancelRecord");
        if (null == mIat) {
            return;
        }
        mIat.cancel();
    }


    public HYSpeechRecognizer() {

        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(iKillerAndroid.iKA, new InitListener() {

            @Override
            public void onInit(int code) {
                Log.d(TAG, "SpeechRecognizer init() code = " + code);
                if (code != ErrorCode.SUCCESS) {
                    showTip("初始化失败，错误码：" + code);
                }
            }
        });
    }
    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");


        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "3000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "3000");

        // 设置采样率
        mIat.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
        // 设置标点符号,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
        // The saved file is raw PCM at the 8000 Hz rate set above, and this is the input that
        // PcmToAmrThread converts.
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
        // 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/" + "temp.pcm");
    }

    /**
     * Builds the running transcript. It extracts this segment's text with JsonParser, stores it
     * under the segment's sn, and then concatenates all stored segments in the LinkedHashMap's
     * insertion order. For example, sn "1" giving "今天" and then sn "2" giving "天气" returns "今天天气".
     * A repeated sn replaces its text but keeps its position. optString yields "" when sn is
     * absent. If parsing fails, sn stays null and the text is stored under the null key.
     */
    private String printResult(com.iflytek.cloud.RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        Log.d(TAG, resultBuffer.toString());
        return resultBuffer.toString();
    }

}
