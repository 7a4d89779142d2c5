/*
 * Working replacement for the SmartFox client API (not served): a zone login, sent as a serialized
 * Java object.
 */
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.SFSObject;

import java.io.Serializable;

public class LoginRequest implements Serializable {
    public final String userName;
    public final String password;
    public final String zoneName;
    public final SFSObject params;

    public LoginRequest(String userName, String password, String zoneName, SFSObject params) {
        this.userName = userName;
        this.password = password;
        this.zoneName = zoneName;
        this.params = params;
    }
}
