/*
 * Stand-in for the ShareSDK share and sign-in service (not rebuilt): the name of one platform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
