/*
 * Working replacement for the SmartFox client API (not served): joins a room by name.
 */
package sfs2x.client.requests;

import java.io.Serializable;

public class JoinRoomRequest implements Serializable {
    public final Object id;

    public JoinRoomRequest(Object id) {
        this.id = id;
    }
}
