/*
 * Working replacement for the SmartFox client API (not served): the array type that SFSClient reads.
 */
package com.smartfoxserver.v2.entities.data;

public interface ISFSArray {
    int size();

    Object getElementAt(int index);

    Integer getInt(int index);

    String getUtfString(int index);

    Boolean getBool(int index);
}
