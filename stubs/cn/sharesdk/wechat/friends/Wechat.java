/*
 * Stand-in for the ShareSDK share and sign-in service (not rebuilt): the name of one platform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
