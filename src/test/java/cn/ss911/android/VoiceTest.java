/*
 * Checks the voice features. AmrRecoder records and reports the volume, AmrPlayer plays a file and
 * reports its end, and HYSpeechRecognizer turns dictation into text plus an AMR file. Each reports
 * to the Lua function given, or to the Lua handler under a named cmd when that function is 0. The
 * recorder and player release a given function when they stop, and events reach Lua only when the
 * main looper runs.
 */
package cn.ss911.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import cn.ss911.android.speech.HYSpeechRecognizer;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class VoiceTest extends GameTest {

    @Test
    public void recordMakesTheFolderAndSendsTheVolume() throws Exception {
        File folder = new File(activity.getFilesDir(), "voice/new");
        String path = folder + "/mine.amr";
        // s_start creates the missing folders; the volume readings go to function 11, from the
        // first start.
        AmrRecoder.s_start(path, 11);
        AmrRecoder.s_start(path, 13);
        assertTrue(folder.isDirectory());
        assertTrue(AmrRecoder.s_isRunning());
        Thread.sleep(500);
        // Readings reach Lua only on the GL thread, which is the test's main looper here.
        assertFalse(Cocos2dxLuaJavaBridge.calls.contains("11:0"));
        awaitLua(11, "0");
        // Stopping releases function 11, while with function 0 the readings go to the handler and
        // nothing is released.
        AmrRecoder.s_stop();
        assertFalse(AmrRecoder.s_isRunning());
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("release:11"));

        Utils.setLuaHandler(12);
        AmrRecoder.s_start(path, 0);
        assertEquals("0", awaitCmd(12, "AMRClient_RecordVolume_Android").getString("obj"));
        AmrRecoder.s_stop();
        assertFalse(Cocos2dxLuaJavaBridge.calls.contains("release:0"));
    }

    @Test
    public void playTellsLuaWhenItEnds() throws Exception {
        // Every media file reports a 500 ms duration and no preparation delay, so idling the
        // looper for 1 s runs past its end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        File file = new File(activity.getFilesDir(), "theirs.amr");
        Files.write(file.toPath(), "#!AMR\n".getBytes());
        // A missing file does not start playing.
        AmrPlayer.s_start(file + ".missing", 4);
        assertFalse(AmrPlayer.s_isRunning());

        AmrPlayer.s_start(file.getPath(), 4);
        assertTrue(AmrPlayer.s_isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At the end the function gets play finish., then it is released and playback counts as
        // stopped.
        awaitLua(4, "play finish.");
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("release:4"));
        assertFalse(AmrPlayer.s_isRunning());

        Utils.setLuaHandler(3);
        AmrPlayer.s_start(file.getPath(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("play finish.", awaitCmd(3, "AMRPlayer_Finish_Android").getString("obj"));

        AmrPlayer.s_start(file.getPath(), 8);
        // Stopping early also releases the function.
        AmrPlayer.s_stop();
        assertFalse(AmrPlayer.s_isRunning());
        assertTrue(Cocos2dxLuaJavaBridge.calls.contains("release:8"));
    }

    /**
     * Builds a dictation result with sequence number sn; each word is the first candidate, with ?
     * as a second candidate that the parser ignores.
     */
    private static RecognizerResult result(int sn, String... words) {
        StringBuilder ws = new StringBuilder();
        for (String w : words) {
            ws.append(ws.length() > 0 ? "," : "").append("{\"cw\":[{\"w\":\"").append(w).append("\"},{\"w\":\"?\"}]}");
        }
        return new RecognizerResult("{\"sn\":" + sn + ",\"ls\":false,\"ws\":[" + ws + "]}");
    }

    @Test
    public void speechBecomesTextAndAnAmrFile() throws Exception {
        Utils.setLuaHandler(20);
        File amr = new File(activity.getFilesDir(), "said.amr");
        HYSpeechRecognizer.startRecord(amr.getPath());
        SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
        File pcm = new File(Environment.getExternalStorageDirectory(), "msc/temp.pcm");
        // Recording is set to 8000 Hz PCM, saved at msc/temp.pcm in external storage.
        assertEquals("8000", recognizer.getParameter(SpeechConstant.SAMPLE_RATE));
        assertEquals("pcm", recognizer.getParameter(SpeechConstant.AUDIO_FORMAT));
        assertEquals(pcm.getPath(), recognizer.getParameter(SpeechConstant.ASR_AUDIO_PATH));
        RecognizerListener service = recognizer.getListener();

        service.onVolumeChanged(6, new byte[0]);
        assertEquals("6", awaitCmd(20, "SR_ONERROR_VOLUME").getString("obj"));
        HYSpeechRecognizer.stopRecord();
        pcm.getParentFile().mkdirs();
        // The file is 740 bytes, with only the high byte of each sample set, so it holds two full
        // 320-byte blocks plus 100 bytes.
        byte[] samples = new byte[2 * 320 + 100];
        for (int i = 0; i < samples.length; i += 2) {
            samples[i + 1] = (byte) (40 * Math.sin(i / 10.0));
        }
        Files.write(pcm.toPath(), samples);
        // Results are kept by sn, so the second result with sn 2 replaces the first, and the
        // result flagged as last ends the dictation and sends the text.
        service.onResult(result(1, "今", "天"), false);
        service.onResult(result(2, "下雨"), false);
        service.onResult(result(2, "下雪"), false);
        service.onResult(result(3, "。"), true);

        JSONObject said = awaitCmd(20, "SR_ONERROR_OK");
        assertEquals("今天下雪。", said.getString("obj"));
        assertEquals(amr.getPath(), said.getString("obj2"));
        byte[] bytes = Files.readAllBytes(amr.toPath());
        assertArrayEquals("#!AMR\n".getBytes(), Arrays.copyOf(bytes, 6));
        // Two 14-byte frames follow the 6-byte header, the last 100 bytes make no frame, and each
        // frame opens with the same byte, 0x0C.
        assertEquals(6 + 2 * 14, bytes.length);
        assertEquals(0x0C, bytes[6]);
        assertEquals(0x0C, bytes[6 + 14]);
    }

    @Test
    public void errorsAndABusyRecognizerReachLua() throws Exception {
        Utils.setLuaHandler(21);
        String path = new File(activity.getFilesDir(), "said.amr").getPath();
        HYSpeechRecognizer.startRecord(path);
        // A second start while one is running fails with SR_STARTFAIL.
        HYSpeechRecognizer.startRecord(path);
        awaitCmd(21, "SR_STARTFAIL");

        SpeechRecognizer.getRecognizer().getListener().onError(new SpeechError(10118, "no speech"));
        JSONObject error = awaitCmd(21, "SR_ONERROR");
        // The error code becomes obj 4, and its description opens obj2.
        assertEquals("4", error.getString("obj"));
        assertTrue(error.getString("obj2").startsWith("no speech"));
        HYSpeechRecognizer.cancelRecord();
        // Cancelling drops the listener.
        assertNull(SpeechRecognizer.getRecognizer().getListener());

        SpeechRecognizer destroyed = SpeechRecognizer.getRecognizer();
        HYSpeechRecognizer.destroy();
        HYSpeechRecognizer.initXF(activity);
        // After destroy, initXF creates a new recognizer.
        assertNotSame(destroyed, SpeechRecognizer.getRecognizer());
    }
}
