/*
 * Converts a PCM file to AMR off the caller's thread. run calls transfer, which invokes
 * AmrEncoder.pcm2Amr and then reports the outcome through the callback on this same thread.
 */
package cn.ss911.android.speech;

/**
 * 在后台线程把pcm录音转为amr
 */
public class PcmToAmrThread extends Thread {
    private PcmToAmrCallback callback;
    private String pcmPath;
    private String dstPath;
    public PcmToAmrThread(String pcmPath, String dstPath, PcmToAmrCallback callback){
        this.callback = callback;
        this.pcmPath = pcmPath;
        this.dstPath = dstPath;
    }
    @Override
    public void run() {
        transfer();
    }

    private void transfer() {
        try {
            AmrEncoder.pcm2Amr(pcmPath, dstPath);
            // Any exception thrown by onSuccess itself is also caught below and leads to onFailed.
            callback.onSuccess();
        } catch (Exception e) {
            callback.onFailed();
            e.printStackTrace();
        }
    }
    public interface PcmToAmrCallback {
        void onSuccess();
        void onFailed();
    }
}
