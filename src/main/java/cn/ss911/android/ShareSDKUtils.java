/*
 * Exposes ShareSDK sharing and third-party login to Lua. getPlatformByPlatId maps numeric ids,
 * several of which share one platform, to a ShareSDK platform. shareMessage and login read string
 * parameters and store the Lua handle in the shared luaHandler. On the UI thread they attach a
 * listener and start the share or the authorization. Results return through Utils.sendToLua: a
 * share sends a result string, and a login sends a map whose "cmd" is the login key.
 */
package cn.ss911.android;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDKUtils {
	private static final String KEY_SHARE_RESULT = "c_sharesdk_result";
	private static final String KEY_LOGIN_RESULT = "c_sharesdksdk_login";

	/**
	 * Shared by share and login, and read only when a callback fires, so a newer call redirects
	 * the results of any earlier pending one to the newest handle.
	 */
	private static int luaHandler = 0;

	public static void init() {
		ShareSDK.initSDK(iKillerAndroid.iKA);
	}

	/**
	 * Returns null for any id not listed, e.g. 5; pairs such as 22 and 997 reach the same
	 * platform.
	 */
	private static Platform getPlatformByPlatId(int platId) {
		Platform platform = null;
		switch (platId) {
		case 22:
		case 997:
			/* 微信朋友 */
			platform = ShareSDK.getPlatform(Wechat.NAME);
			break;
		case 37:
		case 23:
			/* 微信朋友圈 */
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
			break;
		case 998:
		case 24:
			/* 手机QQ */
			platform = ShareSDK.getPlatform(QQ.NAME);
			break;
		case 6:
			/* qq空间 */
			platform = ShareSDK.getPlatform(QZone.NAME);
			break;
		case 1:
			/* 新浪微博 */
			platform = ShareSDK.getPlatform(SinaWeibo.NAME);
			break;
		}

		return platform;
	}

	public static void shareMessage(HashMap params) {
		String title = (String) params.get("title");
		String content = (String) params.get("content");
		String imageUrl = (String) params.get("imageUrl");
		String imagePath = (String) params.get("imagePath");
		String siteUrl = (String) params.get("siteUrl");
		// luaFun and plat must be numeric strings, since parseInt throws otherwise.
		int luaFun = Integer.parseInt((String) params.get("luaFun"));
		int plat = Integer.parseInt((String) params.get("plat"));
		final String type = (String) params.get("type");

		luaHandler = luaFun;
		Platform.ShareParams sp = new Platform.ShareParams();

		sp.setTitle(title);
		sp.setText(content);
		sp.setImagePath(imagePath);
		sp.setImageUrl(imageUrl);
		sp.setUrl(siteUrl);
		// Every share is sent as the web page type, whatever the other fields hold.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		Platform platform = getPlatformByPlatId(plat);
		// An unknown plat is only logged, and Lua gets no result.
		if (platform == null) {
			Logger.e("empty plat:" + plat);
			return;
		}
		iKillerAndroid.iKA.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				platform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform platform, int arg1, Throwable t) {
						t.printStackTrace();
						Utils.sendToLua(luaHandler, KEY_SHARE_RESULT, "fail");
					}

					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						// Success reports the caller's own type string, so Lua can tell it apart
						// from the fixed "fail" and "cancel".
						Utils.sendToLua(luaHandler, KEY_SHARE_RESULT, type);
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						Utils.sendToLua(luaHandler, KEY_SHARE_RESULT, "cancel");
					}
				});

				platform.share(sp);
			}

		});

	}

	public static void login(HashMap params) {
		String scope = (String) params.get("scope");
		int luaFun = Integer.parseInt((String) params.get("luaFun"));
		final int plat = Integer.parseInt((String) params.get("plat"));
		luaHandler = luaFun;
		Platform platform = getPlatformByPlatId(plat);
		// Any stored account for the platform is removed before authorizing.
		if (platform.getDb() != null) {
			platform.getDb().removeAccount();
		}

		iKillerAndroid.iKA.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				platform.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int arg1, Throwable t) {
						Map<String, String> dict = new HashMap<String, String>();
						dict.put("cmd", "" + KEY_LOGIN_RESULT);
						dict.put("error", t.getLocalizedMessage());
						Utils.sendToLua(luaHandler, dict);
					}

					@Override
					public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
						Map<String, String> dict = new HashMap<String, String>();
						dict.put("cmd", "" + KEY_LOGIN_RESULT);
						// uid and token are read from the platform's stored data after
						// authorization; unionid is added only when present and non-empty.
						dict.put("uid", platform.getDb().getUserId());
						dict.put("token", platform.getDb().getToken());
						dict.put("plat", "" + plat);
						String unionid = platform.getDb().get("unionid");
						if (unionid != null && !"".equals(unionid)) {
							dict.put("unionid", unionid);
						}
						Utils.sendToLua(luaHandler, dict);
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
						Map<String, String> dict = new HashMap<String, String>();
						dict.put("cmd", "" + KEY_LOGIN_RESULT);
						dict.put("cancel", "");
						Utils.sendToLua(luaHandler, dict);
					}
				});
				platform.SSOSetting(false);
				platform.authorize();
			}
		});
	}
}
