// Stand-in for ShareSDK (cn.sharesdk, not served): QQ is not installed (sign-in).
package cn.sharesdk.tencent.qq;

public class TencentSSOClientNotInstalledException extends Exception {
}
