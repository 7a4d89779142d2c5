/*
 * Working replacement for the SmartFox client API (not served): a command to the zone's extension.
 */
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.Serializable;

import sfs2x.client.entities.Room;

public class ExtensionRequest implements Serializable {
    public final String extCmd;
    public final SFSObject params;
    public final Room room;

    public ExtensionRequest(String extCmd, SFSObject params, Room room) {
        this.extCmd = extCmd;
        this.params = params;
        this.room = room;
    }
}
