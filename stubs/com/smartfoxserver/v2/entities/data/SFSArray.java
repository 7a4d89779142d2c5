/*
 * Working replacement for the SmartFox client API (not served): a typed array that crosses the wire
 * as a serialized Java object.
 */
package com.smartfoxserver.v2.entities.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SFSArray implements ISFSArray, Serializable {
    private final List<Object> items = new ArrayList<Object>();

    public void addInt(int value) {
        items.add(value);
    }

    public void addUtfString(String value) {
        items.add(value);
    }

    public void addBool(boolean value) {
        items.add(value);
    }

    public void addSFSObject(SFSObject value) {
        items.add(value);
    }

    public int size() {
        return items.size();
    }

    public Object getElementAt(int index) {
        return items.get(index);
    }

    public Integer getInt(int index) {
        return (Integer) items.get(index);
    }

    public String getUtfString(int index) {
        return (String) items.get(index);
    }

    public Boolean getBool(int index) {
        return (Boolean) items.get(index);
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
