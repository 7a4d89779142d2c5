/*
 * Working replacement for the SmartFox client API (not served): a typed map that crosses the wire as
 * a serialized Java object. getClass(key) gives the stored value itself.
 */
package com.smartfoxserver.v2.entities.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class SFSObject implements Serializable {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putUtfString(String key, String value) {
        values.put(key, value);
    }

    public void putBool(String key, boolean value) {
        values.put(key, value);
    }

    public void putSFSArray(String key, ISFSArray value) {
        values.put(key, value);
    }

    public void putSFSObject(String key, SFSObject value) {
        values.put(key, value);
    }

    public Set<String> getKeys() {
        return values.keySet();
    }

    public Object getClass(String key) {
        return values.get(key);
    }

    public Integer getInt(String key) {
        return (Integer) values.get(key);
    }

    public String getUtfString(String key) {
        return (String) values.get(key);
    }

    public Boolean getBool(String key) {
        return (Boolean) values.get(key);
    }

    public ISFSArray getSFSArray(String key) {
        return (ISFSArray) values.get(key);
    }

    public SFSObject getSFSObject(String key) {
        return (SFSObject) values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
