/*
 * Stand-in for the Lua side of the Cocos2d-x Lua-Java bridge: it logs each call and keeps the calls
 * in order ("function:value" and "release:function"), so a run or a test reads what Lua received.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Lua", "function " + luaFunctionId + " gets " + value);
        calls.add(luaFunctionId + ":" + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i("Lua", "release function " + luaFunctionId);
        calls.add("release:" + luaFunctionId);
        return 0;
    }
}
