/*
 * Stand-in for the ShareSDK share and sign-in service (not rebuilt): the name of one platform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
