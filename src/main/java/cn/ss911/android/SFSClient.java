/*
 * Connects Lua to a SmartFoxServer 2X session through one lazily created client. connect stores
 * the Lua listener handle and connection settings, then opens the socket. From there dispatch
 * drives the handshake: a successful connection event sends a zone login, and the login event
 * sends a room join. s_send wraps a map as the "ClientCmd" extension request to the last joined
 * room. Server extension responses and connection failures reach Lua through callLua, which runs
 * on the GL thread and passes the stored handle a JSON string holding "cmd" and "obj".
 */
package cn.ss911.android;

import android.util.Log;

import com.smartfoxserver.v2.entities.data.ISFSArray;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.HashMap;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LoginRequest;

public class SFSClient implements IEventListener {
	private static final String TAG = SFSClient.class.getSimpleName();
	private static SFSClient MyClient;

	private boolean debug = false;
	private String host = "203.0.113.10";
	private Integer port = 1993;
	private String zoneName = "sk";
	private Integer L = 1;
	private String roomName = "";
	private String UV = "Tmtl/NFq278=";
	private String clientIP = "203.0.113.10";
	private String device = "android1.4";
	private Integer luaHandel;

	private SmartFox sfsClient;

	private static SFSClient getClient() {
		if (MyClient == null) {
			MyClient = new SFSClient();
		}
		return MyClient;
	}

	/**
	 * Values are read as strings. Integer.parseInt throws on a missing or non-numeric port. A
	 * missing L becomes -1000 and a missing roomName becomes null, which makes loginZone send IP
	 * and L.
	 */
	public static void connect(int listener, HashMap params) {
		SFSClient client = getClient();
		if (client != null) {
			client.luaHandel = listener;
			client.debug = Boolean.parseBoolean((String) params.get("debug"));
			client.host = (String) params.get("host");
			client.port = Integer.parseInt((String) params.get("port"));
			client.zoneName = (String) params.get("zoneName");
			if (params.containsKey("L"))
				client.L = Integer.parseInt((String) params.get("L"));
			else
				client.L = -1000;
			client.UV = (String) params.get("UV");
			client.clientIP = (String) params.get("clientIP");
			client.device = (String) params.get("device");
			if (params.containsKey("roomName"))
				client.roomName = (String) params.get("roomName");
			else
				client.roomName = null;
			// Debug here also turns on the local log method, which prints only while debug is
			// true.
			client.sfsClient.setDebug(client.debug);
			// Set before connecting: the login starts on the client's own thread once connected.
			client.sfsClient.connect(client.host, client.port);
		}
	}

	/**
	 * Only Integer and String values are copied, so other types are dropped silently; any
	 * exception is logged rather than thrown to the caller.
	 */
	public static void s_send(HashMap params) {
		try {
			Set<String> keys = params.keySet();
			SFSObject sfsObject = new SFSObject();
			for (String key : keys) {
				Object v = params.get(key);
				if (v instanceof Integer) {
					sfsObject.putInt(key, (Integer) v);
				} else if (v instanceof String) {
					sfsObject.putUtfString(key, (String) v);
				}
			}
			Log.d(TAG, "send:" + sfsObject.toString());
			getClient().send("ClientCmd", sfsObject);
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	public static void s_disconnect() {
		if (getClient().sfsClient.isConnected()) {
			getClient().sfsClient.disconnect();
		}
	}

	public SFSClient() {
		// Registers this object for exactly the five event types that dispatch branches on.
		sfsClient = new SmartFox(false);
		sfsClient.setUseBlueBox(false);
		sfsClient.addEventListener("connection", this);
		sfsClient.addEventListener("connectionLost", this);
		sfsClient.addEventListener("login", this);
		sfsClient.addEventListener("roomJoin", this);
		sfsClient.addEventListener("extensionResponse", this);

	}

	private void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}

	private void logE(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * sfsObj is null for connection errors and losses, which sfsObjectToJson turns into an empty
	 * object, e.g. {"cmd":"onConnectLost","obj":{}}.
	 */
	private void callLua(final String cmd, final SFSObject sfsObj) {
		iKillerAndroid.iKA.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObj = sfsObjectToJson(sfsObj);
					JSONObject jObj = new JSONObject();
					jObj.put("cmd", cmd);
					jObj.put("obj", jsonObj);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandel, jObj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					logE(e.getMessage());
				}
			}
		});
	}

	@Override
	public void dispatch(BaseEvent event) throws SFSException {
		log("Dispatching " + event.getType() + " (arguments=" + event.getArguments() + ")");
		if (event.getType().equalsIgnoreCase("extensionResponse")) {
			String cmd = event.getArguments().get("cmd").toString();
			SFSObject params = (SFSObject) event.getArguments().get("params");
			callLua(cmd, params);
		} else if (event.getType().equalsIgnoreCase("connection")) {
			// equals(true) compares against the autoboxed Boolean.TRUE, so any other value counts
			// as a failure.
			if (event.getArguments().get("success").equals(true)) {
				log("You are now connected to SFS2X");
				loginZone();
			} else {
				logE("Connection error: " + event.getArguments().get("error"));
				callLua("onConnectError", null);
			}
		} else if (event.getType().equalsIgnoreCase("connectionLost")) {
			Set<String> keys = event.getArguments().keySet();
			for (String key : keys) {
				logE("onConnectionLost: " + key + ":" + event.getArguments().get(key) + " zone:" + sfsClient.getCurrentZone());
			}
			callLua("onConnectLost", null);
			log("You have been disconnected from SFS2X");
		} else if (event.getType().equalsIgnoreCase("login")) {
			// Login success leads straight to the room join; the login response is not passed to
			// Lua.
			joinRoom();
		} else if (event.getType().equalsIgnoreCase("roomJoin")) {
			log("You are now joined room ge");
		}
	}

	/**
	 * When a roomName was given, IP and L are left out of the login parameters; user name and
	 * password are always empty.
	 */
	public void loginZone() {
		SFSObject params = new SFSObject();
		params.putUtfString("UV", UV);
		if (roomName == null) {
			params.putUtfString("IP", clientIP);
			params.putInt("L", L);
		}
		params.putUtfString("device", device);
		sfsClient.send(new LoginRequest("", "", zoneName, params));
	}

	/**
	 * A null or empty roomName falls back to "line" plus L, e.g. L = 3 joins "line3".
	 */
	public void joinRoom() {
		if (roomName != null && !"".equals(roomName))
			sfsClient.send(new JoinRoomRequest(roomName));
		else
			sfsClient.send(new JoinRoomRequest("line" + L));
	}

	public void send(String cmd, SFSObject params) {
		sfsClient.send(new ExtensionRequest(cmd, params, sfsClient.getLastJoinedRoom()));
	}

	/**
	 * Converts recursively: Integer and String values are copied and Booleans become 1 or 0.
	 * Arrays map to JSONArray and nested objects to nested JSONObject; keys of any other type are
	 * left out, and null input yields an empty object.
	 */
	private JSONObject sfsObjectToJson(SFSObject sfsObject) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		if (sfsObject != null) {
			Set<String> keys = sfsObject.getKeys();
			for (String key : keys) {
				Object value = sfsObject.getClass(key);
				if (value instanceof Boolean) {
					// This check stands apart from the chain below, but a Boolean matches none of
					// those branches, so {"ok":true} ends as {"ok":1}.
					jsonObj.put(key, sfsObject.getBool(key) ? 1 : 0);
				}
				if (value instanceof Integer) {
					jsonObj.put(key, sfsObject.getInt(key));
				} else if (value instanceof String) {
					jsonObj.put(key, sfsObject.getUtfString(key));
				} else if (value instanceof SFSArray) {
					ISFSArray array = sfsObject.getSFSArray(key);
					JSONArray jsonArr = new JSONArray();
					for (int i = 0; i < array.size(); i++) {
						Object o = array.getElementAt(i);
						if (o instanceof Integer) {
							jsonArr.put(array.getInt(i));
						} else if (o instanceof String) {
							jsonArr.put(array.getUtfString(i));
						} else if (o instanceof Boolean) {
							jsonArr.put(array.getBool(i) ? 1 : 0);
						} else
							jsonArr.put(sfsObjectToJson((SFSObject) o));
					}
					jsonObj.put(key, jsonArr);
				} else if (value instanceof SFSObject) {
					jsonObj.put(key, sfsObjectToJson((SFSObject) sfsObject.getSFSObject(key)));
				}
			}
		}

		return jsonObj;

	}
}
