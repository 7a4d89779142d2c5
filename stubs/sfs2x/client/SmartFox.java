/*
 * Working replacement for the SmartFox client (not served): a real TCP connection on its own thread;
 * requests go out and events come in as serialized Java objects, and each event reaches the
 * listeners added for its type.
 */
package sfs2x.client;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Room;

public class SmartFox {
    private static final String TAG = "SmartFox";
    private final Map<String, List<IEventListener>> listeners = new HashMap<String, List<IEventListener>>();
    private boolean debug;
    private boolean useBlueBox;
    private volatile Socket socket;
    private ObjectOutputStream out;
    private volatile String lostReason;
    private String currentZone;
    private Room lastJoinedRoom;

    public SmartFox(boolean debug) {
        this.debug = debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * The flag is stored but never read, so a failed socket connection never falls back to
     * tunnelling over HTTP, as the real client's BlueBox does.
     */
    public void setUseBlueBox(boolean useBlueBox) {
        this.useBlueBox = useBlueBox;
    }

    public void addEventListener(String type, IEventListener listener) {
        if (!listeners.containsKey(type)) {
            listeners.put(type, new ArrayList<IEventListener>());
        }
        listeners.get(type).add(listener);
    }

    public void connect(final String host, final int port) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(host, port), 5000);
                    out = new ObjectOutputStream(s.getOutputStream());
                    out.flush();
                } catch (IOException e) {
                    dispatch(new BaseEvent("connection", "success", false, "error", e.toString()));
                    return;
                }
                lostReason = "unknown";
                socket = s;
                dispatch(new BaseEvent("connection", "success", true));
                try {
                    ObjectInputStream in = new ObjectInputStream(s.getInputStream());
                    while (true) {
                        BaseEvent event = (BaseEvent) in.readObject();
                        if (event.getType().equals("login")) {
                            currentZone = (String) event.getArguments().get("zone");
                        } else if (event.getType().equals("roomJoin")) {
                            lastJoinedRoom = (Room) event.getArguments().get("room");
                        }
                        dispatch(event);
                    }
                } catch (IOException | ClassNotFoundException e) {
                    socket = null;
                    dispatch(new BaseEvent("connectionLost", "reason", lostReason));
                }
            }
        }, TAG).start();
    }

    private void dispatch(BaseEvent event) {
        if (debug) {
            Log.d(TAG, "event " + event.getType() + " " + event.getArguments());
        }
        List<IEventListener> list = listeners.get(event.getType());
        for (int i = 0; list != null && i < list.size(); i++) {
            try {
                list.get(i).dispatch(event);
            } catch (Exception e) {
                Log.e(TAG, "listener failed", e);
            }
        }
    }

    public synchronized void send(Serializable request) {
        if (!isConnected()) {
            Log.w(TAG, "not connected, dropped " + request.getClass().getSimpleName());
            return;
        }
        try {
            out.writeObject(request);
            out.reset();
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "send failed", e);
        }
    }

    public boolean isConnected() {
        return socket != null;
    }

    public void disconnect() {
        lostReason = "manual";
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
    }

    public String getCurrentZone() {
        return currentZone;
    }

    public Room getLastJoinedRoom() {
        return lastJoinedRoom;
    }
}
