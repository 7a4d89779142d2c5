/*
 * Stand-in for the XG push service (not rebuilt): keeps the registered account and the tag set.
 * A notification click reaches an activity as the intent extras "content" and "custom_content";
 * onActivityStarted reads them once.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Set;
import java.util.TreeSet;

public class XGPushManager {
    public static String account;
    public static final Set<String> tags = new TreeSet<String>();

    public static void registerPush(Context context, String account) {
        Log.i("XGPush", "registerPush " + account);
        XGPushManager.account = account;
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static void deleteTag(Context context, String tag) {
        tags.remove(tag);
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        String content = intent.getStringExtra("content");
        if (content == null) {
            return null;
        }
        XGPushClickedResult click = new XGPushClickedResult(content, intent.getStringExtra("custom_content"));
        intent.removeExtra("content");
        intent.removeExtra("custom_content");
        return click;
    }

    public static void onActivityStoped(Activity activity) {
        Log.i("XGPush", "onActivityStoped " + activity.getClass().getSimpleName());
    }
}
