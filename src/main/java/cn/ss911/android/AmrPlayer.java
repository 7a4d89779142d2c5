/*
 * Plays one audio file at a time through a lazily created shared instance, which the static s_
 * methods forward to. start builds a MediaPlayer and plays the file, and isRunning is true while a
 * player exists. On completion the player is released and Lua is notified: through Utils.sendToLua
 * when the handle is 0, otherwise by calling the handle on the GL thread. stop releases the player
 * early and frees the handle itself.
 */
package cn.ss911.android;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AmrPlayer {
	private MediaPlayer player;
	private static final String TAG = "AmrPlayer";
	private static AmrPlayer MyAmrPlayer;
	/**
	 * -1000 means no Lua function, so neither stop nor completion releases it; 0 selects the
	 * Utils.sendToLua route instead of a handle.
	 */
	private int luaFun = -1000;

	private static AmrPlayer getPlayer() {
		if (MyAmrPlayer == null) {
			MyAmrPlayer = new AmrPlayer();
		}
		return MyAmrPlayer;
	}

	public static void s_start(String filepath, int luaFun) {
		getPlayer().start(filepath, luaFun);
	}

	public static void s_stop() {
		getPlayer().stop();
	}

	public static boolean s_isRunning() {
		return getPlayer().isRunning();
	}

	/**
	 * While a player exists the call returns at once, so the new file and handle are dropped.
	 */
	public void start(final String filepath, final int luaFun) {
		if (player != null) {
			return;
		}
		Log.v(TAG, "i start play:" + filepath);
		player = new MediaPlayer();
		this.luaFun = luaFun;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				player.release();
				player = null;
				if (luaFun == 0) {
					Utils.sendToLua(luaFun, "AMRPlayer_Finish_Android", "play finish.");
				} else {
					// Lua runs on the GL thread only; stop now sees no player, so the handle is
					// released here.
					iKillerAndroid.iKA.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFun, "play finish.");
							if (luaFun != -1000) {
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFun);
							}
						}
					});
				}

				Log.v(TAG, "play over");
			}
		});

		FileInputStream fis = null;
		try {
			File file = new File(filepath);
			fis = new FileInputStream(file);
			player.setDataSource(fis.getFD());
			player.prepare();
			player.start();

		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "prepare() failed");
			// Released and reset on failure so isRunning reports false and a later start can try
			// again; no Lua callback is sent.
			player.release();
			player = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void stop() {
		Log.v(TAG, "stop play");
		if (player != null) {
			player.release();
			player = null;
			// Only real handles are released, since 0 and -1000 name none.
			if (luaFun != 0 && luaFun != -1000) {
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFun);
			}
		}
	}

	public boolean isRunning() {
		return player != null;
	}

}
