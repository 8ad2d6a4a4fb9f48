// Stand-in for ShareSDK (cn.sharesdk, not served): WeChat is not installed. It carries no message,
// so toString() is the class name.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
