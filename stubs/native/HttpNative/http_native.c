/*
 * Stands in for the app's libHttpNative.so (com.zaltatro.cx.child.common.util.HttpUtil.nativeEncrypt),
 * which is not in the tree and whose signing key cannot be had. It returns the 16-byte MD5 digest of
 * the string's UTF-8 bytes (HttpUtil hex-encodes it); the stand-in server does not check signatures.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static const uint32_t K[64] = {
    0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee, 0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
    0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be, 0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
    0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa, 0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
    0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed, 0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
    0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c, 0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
    0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05, 0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
    0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039, 0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
    0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1, 0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391};
static const int R[16] = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};

static void md5_block(uint32_t h[4], const unsigned char *p) {
    uint32_t m[16], a = h[0], b = h[1], c = h[2], d = h[3];
    for (int i = 0; i < 16; i++)
        m[i] = p[i * 4] | p[i * 4 + 1] << 8 | p[i * 4 + 2] << 16 | (uint32_t) p[i * 4 + 3] << 24;
    for (int i = 0; i < 64; i++) {
        uint32_t f;
        int g;
        if (i < 16) { f = (b & c) | (~b & d); g = i; }
        else if (i < 32) { f = (d & b) | (~d & c); g = (5 * i + 1) & 15; }
        else if (i < 48) { f = b ^ c ^ d; g = (3 * i + 5) & 15; }
        else { f = c ^ (b | ~d); g = (7 * i) & 15; }
        uint32_t t = d, x = a + f + K[i] + m[g];
        int s = R[(i / 16) * 4 + (i & 3)];
        d = c; c = b; b = b + (x << s | x >> (32 - s)); a = t;
    }
    h[0] += a; h[1] += b; h[2] += c; h[3] += d;
}

static void md5(const unsigned char *msg, size_t len, unsigned char out[16]) {
    uint32_t h[4] = {0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476};
    unsigned char tail[128] = {0};
    size_t full = len & ~(size_t) 63, rest = len - full;
    for (size_t i = 0; i < full; i += 64) md5_block(h, msg + i);
    memcpy(tail, msg + full, rest);
    tail[rest] = 0x80;
    size_t tlen = rest < 56 ? 64 : 128;
    uint64_t bits = (uint64_t) len * 8;
    for (int i = 0; i < 8; i++) tail[tlen - 8 + i] = (unsigned char) (bits >> (8 * i));
    for (size_t i = 0; i < tlen; i += 64) md5_block(h, tail + i);
    for (int i = 0; i < 16; i++) out[i] = (unsigned char) (h[i / 4] >> (8 * (i & 3)));
}

JNIEXPORT jbyteArray JNICALL Java_com_zaltatro_cx_child_common_util_HttpUtil_nativeEncrypt(JNIEnv *env, jclass cls,
        jstring src) {
    unsigned char digest[16];
    if (src == NULL) {
        md5((const unsigned char *) "", 0, digest);
    } else {
        /* src.getBytes("UTF-8"): standard UTF-8, not JNI's modified UTF-8. */
        jclass string = (*env)->GetObjectClass(env, src);
        jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
        jbyteArray bytes = (*env)->CallObjectMethod(env, src, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
        if ((*env)->ExceptionCheck(env)) return NULL;
        jsize len = (*env)->GetArrayLength(env, bytes);
        jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
        md5((const unsigned char *) data, (size_t) len, digest);
        (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    }
    jbyteArray result = (*env)->NewByteArray(env, 16);
    if (result != NULL) (*env)->SetByteArrayRegion(env, result, 0, 16, (const jbyte *) digest);
    return result;
}
