/*
 * Stand-in for the ShareSDK share and sign-in service (not rebuilt): the name of one platform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
