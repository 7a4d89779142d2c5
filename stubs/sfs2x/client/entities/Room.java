/*
 * Working replacement for the SmartFox client API (not served): a joined room.
 */
package sfs2x.client.entities;

import java.io.Serializable;

public class Room implements Serializable {
    private final String name;

    public Room(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
