// Stand-in for ShareSDK (cn.sharesdk, not served): a WeChat message and its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
