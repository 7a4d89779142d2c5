/*
 * Stand-in for the ShareSDK share and sign-in service (not rebuilt): the name of one platform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
