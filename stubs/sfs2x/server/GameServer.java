/*
 * Stand-in game server (the real one is not rebuilt): listens on a loopback port, keeps every
 * request it receives, and answers a login with "login", a room join with "roomJoin" and an
 * extension request with "extensionResponse" carrying the same command and params back. push()
 * sends an extensionResponse of its own, as game logic would; dropClients() closes every connection.
 */
package sfs2x.server;

import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.smartfoxserver.v2.entities.data.SFSObject;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LoginRequest;

/**
 * Accepts loopback connections, reads serialized Java request objects from each one, records them
 * in received and answers each with a BaseEvent. Unlike SmartFoxServer, which hands an extension
 * request to the zone or room extension code, this class sends the command and params straight
 * back. push() writes the same kind of event to every stream still listed.
 */
public class GameServer implements Closeable {
    public final List<Object> received = Collections.synchronizedList(new ArrayList<Object>());
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    private final List<ObjectOutputStream> outs = Collections.synchronizedList(new ArrayList<ObjectOutputStream>());
    private final ServerSocket serverSocket;

    public GameServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        serve(serverSocket.accept());
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        }, "GameServer").start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void serve(final Socket client) throws IOException {
        clients.add(client);
        final ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
        out.flush();
        outs.add(out);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ObjectInputStream in = new ObjectInputStream(client.getInputStream());
                    while (true) {
                        Object request = in.readObject();
                        received.add(request);
                        if (request instanceof LoginRequest) {
                            send(out, new BaseEvent("login", "zone", ((LoginRequest) request).zoneName));
                        } else if (request instanceof JoinRoomRequest) {
                            send(out, new BaseEvent("roomJoin", "room", new Room("" + ((JoinRoomRequest) request).id)));
                        } else if (request instanceof ExtensionRequest) {
                            ExtensionRequest ext = (ExtensionRequest) request;
                            send(out, new BaseEvent("extensionResponse", "cmd", ext.extCmd, "params", ext.params));
                        }
                    }
                } catch (IOException | ClassNotFoundException e) {
                    outs.remove(out);
                }
            }
        }, "GameServer client").start();
    }

    private static void send(ObjectOutputStream out, BaseEvent event) throws IOException {
        synchronized (out) {
            out.writeObject(event);
            out.reset();
            out.flush();
        }
    }

    public void push(String cmd, SFSObject params) throws IOException {
        for (ObjectOutputStream out : new ArrayList<ObjectOutputStream>(outs)) {
            send(out, new BaseEvent("extensionResponse", "cmd", cmd, "params", params));
        }
    }

    public void dropClients() throws IOException {
        for (Socket client : new ArrayList<Socket>(clients)) {
            client.close();
        }
        clients.clear();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        dropClients();
    }
}
