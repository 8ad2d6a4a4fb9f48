// Stand-in for ShareSDK (cn.sharesdk, not served): QQ is not installed (share).
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Exception {
}
