// Stand-in for ShareSDK (cn.sharesdk, not served): app-extend media carrying the app's extInfo.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
