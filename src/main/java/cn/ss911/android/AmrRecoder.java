package cn.ss911.android;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AmrRecoder {
	private MediaRecorder recorder;
	private static final String TAG = "AmrRecoder";
	private String filePath;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private static AmrRecoder MyAmrRecoder;
	private int luaFun = -1000;

	private static AmrRecoder getRecoder() {
		if (MyAmrRecoder == null) {
			MyAmrRecoder = new AmrRecoder();
		}
		return MyAmrRecoder;
	}

	public static void s_start(String filepath, int luaFun) {
		getRecoder().start(filepath, luaFun);
	}

	public static void s_stop() {
		getRecoder().stop();
	}

	public static boolean s_isRunning() {
		return getRecoder().isRunning();
	}

	public String getFilePath() {
		return filePath;
	}

	public synchronized void start(final String filepath, final int luaFun) {
		// A second start while recording is ignored, including its luaFun, so stop releases the
		// handle that the volume readings use.
		if (recorder != null) {
			return;
		}
		this.luaFun = luaFun;

		recorder = new MediaRecorder();

		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setAudioEncodingBitRate(5150);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// filepath must contain '/'; otherwise lastIndexOf returns -1 and substring throws.
		File file = new File(filepath.substring(0, filepath.lastIndexOf("/")));

		if (!file.exists())
			file.mkdirs();

		recorder.setOutputFile(filepath);
		filePath = filepath;
		try {
			recorder.prepare();
		} catch (IOException e) {
			Log.e(TAG, "prepare() failed");
			recorder.release();
			recorder = null;
			return;
		}
		Log.v(TAG, "start record:" + filepath);
		recorder.start();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		// Periodically reports the input volume on a 0-10 scale
		mTimerTask = new TimerTask() {

			@Override
			public void run() {

				final int vuSize;
				// Read under the lock that stop holds, so a released recorder is never read.
				synchronized (AmrRecoder.this) {
					if (recorder == null) {
						return;
					}
					// getMaxAmplitude is 0..32767, so this gives 0..9; e.g. 16384 gives
					// 10*16384/32768 = 5.
					vuSize = 10 * recorder.getMaxAmplitude() / 32768;
				}
				Log.d(TAG, "vuSize=" + vuSize);
				if (luaFun == 0) {
					Utils.sendToLua(luaFun, "AMRClient_RecordVolume_Android", "" + vuSize);
				} else {
					// Lua runs on the GL thread only, never on this timer thread.
					iKillerAndroid.iKA.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFun, "" + vuSize);
						}
					});
				}
			}

		};

		mTimer = new Timer();
		// First reading comes after 100 ms, then every 300 ms on the timer's own thread.
		mTimer.schedule(mTimerTask, 100, 300);
	}

	public boolean isRunning() {
		return recorder != null;
	}

	public synchronized void stop() {
		Log.v(TAG, "stop record-------");
		// Cancelled before release so no later scheduled reading touches the recorder.
		if (mTimer != null) {
			mTimer.cancel();
			mTimerTask.cancel();
			mTimer = null;
		}

		if (recorder != null) {

			recorder.setOnErrorListener(null);
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// Thrown when no audio was captured yet; the recorder is still released.
				Log.e(TAG, "stop() failed");
			}
			recorder.release();
			recorder = null;
			// Only real Lua function handles are released; 0 and -1000 name none.
			if (luaFun != 0 && luaFun != -1000) {
				Log.e(TAG, "releaseLuaFunction");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFun);
			}
			filePath = null;
		}

	}

}
