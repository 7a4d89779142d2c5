/*
 * Runs SFSClient against a local GameServer that records each request it receives. Connecting logs
 * in and joins a room, commands go out as extension requests, and server pushes, connect errors
 * and disconnects come back to Lua as JSON events. Each test gets a server on a free port, and the
 * client is disconnected before the server closes.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.net.ServerSocket;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.server.GameServer;

public class SFSClientTest extends GameTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer(0);
    }

    @After
    public void stopServer() throws Exception {
        SFSClient.s_disconnect();
        server.close();
    }

    /**
     * Builds connect parameters for a port; more holds extra keys and values in turn, so its
     * length must be even.
     */
    private HashMap<String, String> params(int port, String... more) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("host", "127.0.0.1");
        params.put("port", "" + port);
        params.put("zoneName", "sk");
        params.put("UV", "uv-1");
        params.put("clientIP", "198.51.100.7");
        params.put("device", "android1.4");
        params.put("L", "3");
        for (int i = 0; i < more.length; i += 2) {
            params.put(more[i], more[i + 1]);
        }
        return params;
    }

    /**
     * Polls the recorded requests for up to 5 s (500 rounds of 10 ms) and returns the first one of
     * the given type.
     */
    private <T> T awaitRequest(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (Object request : server.received.toArray()) {
                if (type.isInstance(request)) {
                    return type.cast(request);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + server.received);
    }

    @Test
    public void connectLogsInJoinsTheLineAndSendsCommands() throws Exception {
        SFSClient.connect(5, params(server.getPort(), "debug", "true"));
        LoginRequest login = awaitRequest(LoginRequest.class);
        assertEquals("sk", login.zoneName);
        // The login carries UV, device and L, with clientIP sent as IP, and the room joined is
        // line3, following L=3.
        assertEquals("{UV=uv-1, IP=198.51.100.7, L=3, device=android1.4}", login.params.toString());
        assertEquals("line3", awaitRequest(JoinRoomRequest.class).id);

        HashMap<String, Object> command = new HashMap<String, Object>();
        command.put("act", "bet");
        command.put("coins", 20);
        command.put("ratio", 1.5);
        // Waits up to 5 s for the join to be logged, since the command is sent to the joined room,
        // line3.
        for (int i = 0; i < 500 && !ShadowLog.getLogsForTag("SFSClient").toString().contains("joined room"); i++) {
            Thread.sleep(10);
        }
        SFSClient.s_send(command);
        ExtensionRequest request = awaitRequest(ExtensionRequest.class);
        assertEquals("ClientCmd", request.extCmd);
        assertEquals("line3", request.room.getName());
        // Only act and coins reach the request; the double ratio is left out.
        assertFalse(request.params.getKeys().contains("ratio"));
        // The server's reply reaches Lua function 5 under cmd ClientCmd, carrying act and coins.
        JSONObject answer = awaitCmd(5, "ClientCmd").getJSONObject("obj");
        assertEquals("bet", answer.getString("act"));
        assertEquals(20, answer.getInt("coins"));
    }

    @Test
    public void aRoomNameIsJoinedAndLeavesIpAndLOutOfTheLogin() throws Exception {
        SFSClient.connect(5, params(server.getPort(), "roomName", "hall"));
        // With roomName given, the login leaves out IP and L, and the client joins that room by
        // name.
        assertEquals("{UV=uv-1, device=android1.4}", awaitRequest(LoginRequest.class).params.toString());
        assertEquals("hall", awaitRequest(JoinRoomRequest.class).id);
    }

    @Test
    public void serverResponsesReachLuaAsJson() throws Exception {
        SFSClient.connect(5, params(server.getPort()));
        awaitRequest(JoinRoomRequest.class);
        SFSObject seat = new SFSObject();
        seat.putInt("id", 2);
        SFSArray list = new SFSArray();
        list.addInt(7);
        list.addUtfString("x");
        list.addBool(false);
        list.addSFSObject(seat);
        SFSObject table = new SFSObject();
        table.putBool("open", true);
        table.putSFSObject("seat", seat);
        table.putSFSArray("list", list);
        server.push("table", table);
        // SFS booleans become 1 and 0 in JSON, while nested objects and arrays keep their shape.
        assertEquals("{\"open\":1,\"seat\":{\"id\":2},\"list\":[7,\"x\",0,{\"id\":2}]}",
                awaitCmd(5, "table").getJSONObject("obj").toString());
    }

    @Test
    public void connectErrorAndDisconnectReachLua() throws Exception {
        int closedPort;
        // Binding and then closing a socket gives a port that nothing listens on, so connecting to
        // it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SFSClient.connect(6, params(closedPort));
        assertEquals(0, awaitCmd(6, "onConnectError").getJSONObject("obj").length());

        SFSClient.connect(7, params(server.getPort()));
        awaitRequest(JoinRoomRequest.class);
        SFSClient.s_disconnect();
        // names() is null for an empty JSONObject, so onConnectLost, like onConnectError, carries
        // an empty obj.
        assertNull(awaitCmd(7, "onConnectLost").getJSONObject("obj").names());
    }
}
