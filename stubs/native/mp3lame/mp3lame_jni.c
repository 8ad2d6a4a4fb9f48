/*
 * Stands in for the app's libmp3lame.so (the JNI side of com.galvarix.mp3lame.MP3Recorder), which is
 * not in the tree. It encodes for real through Debian's LAME (libmp3lame.so.0, linked by LIBS).
 * One static encoder, as the Java's static natives imply. The Java's output buffer may be smaller
 * than LAME's worst case (512 bytes for 1024 samples), so encoded bytes that do not fit are kept
 * and handed out by the next encode or flush call.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <lame/lame.h>

static lame_global_flags *gf;
static unsigned char *pending;
static int pending_len, pending_cap;

static int reserve(int extra) {
    if (pending_len + extra <= pending_cap) return 0;
    int cap = pending_len + extra;
    unsigned char *p = realloc(pending, cap);
    if (p == NULL) return -1;
    pending = p;
    pending_cap = cap;
    return 0;
}

/* Copies as much pending output as fits into the Java buffer and returns the byte count. */
static jint drain(JNIEnv *env, jbyteArray mp3buf) {
    int n = (*env)->GetArrayLength(env, mp3buf);
    if (n > pending_len) n = pending_len;
    if (n > 0) {
        (*env)->SetByteArrayRegion(env, mp3buf, 0, n, (const jbyte *) pending);
        memmove(pending, pending + n, pending_len - n);
        pending_len -= n;
    }
    return n;
}

/* Length of the Layer III frame whose header starts at p, or 0 when p holds no frame header. */
static int frame_len(const unsigned char *p) {
    static const int kbps[2][15] = {{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
                                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    static const int rates[3] = {44100, 48000, 32000};
    int version = (p[1] >> 3) & 3, br = p[2] >> 4, sr = (p[2] >> 2) & 3;
    if (p[0] != 0xFF || (p[1] & 0xE6) != 0xE2 || version == 1 || br == 0 || br == 15 || sr == 3) return 0;
    int mpeg1 = version == 3, rate = rates[sr] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
    return (mpeg1 ? 144000 : 72000) * kbps[!mpeg1][br] / rate + ((p[2] >> 1) & 1);
}

static void release(void) {
    if (gf != NULL) lame_close(gf);
    gf = NULL;
    pending_len = 0;
}

JNIEXPORT void JNICALL Java_com_galvarix_mp3lame_MP3Recorder_init(JNIEnv *env, jclass cls,
        jint inSampleRate, jint outChannel, jint outSampleRate, jint outBitrate, jint quality, jint mode) {
    release();
    gf = lame_init();
    if (gf == NULL) return;
    lame_set_in_samplerate(gf, inSampleRate);
    lame_set_num_channels(gf, outChannel);
    lame_set_out_samplerate(gf, outSampleRate);
    lame_set_brate(gf, outBitrate);
    lame_set_quality(gf, quality);
    if (mode >= STEREO && mode < NOT_SET) lame_set_mode(gf, (MPEG_mode) mode); /* 4 = NOT_SET: LAME picks */
    /* The stream is written by Java (and appended to across segments): no Xing frame, no ID3 tags. */
    lame_set_bWriteVbrTag(gf, 0);
    lame_set_write_id3tag_automatic(gf, 0);
    if (lame_init_params(gf) < 0) release();
}

JNIEXPORT jint JNICALL Java_com_galvarix_mp3lame_MP3Recorder_encode(JNIEnv *env, jclass cls,
        jshortArray bufferL, jshortArray bufferR, jint samples, jbyteArray mp3buf) {
    if (gf == NULL || samples < 0) return -1;
    int size = samples + samples / 4 + 7200;   /* LAME's worst case for one call */
    if (reserve(size) < 0) return -1;
    jshort *l = (*env)->GetShortArrayElements(env, bufferL, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, bufferR, NULL);
    int out = lame_encode_buffer(gf, l, r, samples, pending + pending_len, size);
    (*env)->ReleaseShortArrayElements(env, bufferR, r, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, bufferL, l, JNI_ABORT);
    if (out < 0) return out;
    pending_len += out;
    return drain(env, mp3buf);
}

JNIEXPORT jint JNICALL Java_com_galvarix_mp3lame_MP3Recorder_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    if (gf == NULL) return -1;
    if (reserve(7200) < 0) return -1;
    int out = lame_encode_flush(gf, pending + pending_len, 7200);
    if (out > 0) pending_len += out;
    /* flush is called once. When the rest does not fit in the Java buffer (512 bytes hold 5 frames
     * at 32 kbps, LAME's flush gives about 6), the last whole frames are dropped: LAME's output is
     * not frame-aligned, so find the header chain that ends exactly at the end of the stream. */
    int room = (*env)->GetArrayLength(env, mp3buf);
    for (int start = 0; pending_len > room && start + 4 <= pending_len && start <= room; start++) {
        int pos = start, keep = 0, len;
        while (pos + 4 <= pending_len && (len = frame_len(pending + pos)) > 0) {
            if (pos <= room) keep = pos;
            pos += len;
        }
        if (pos == pending_len && keep > 0) pending_len = keep;
    }
    jint n = drain(env, mp3buf);
    pending_len = 0;
    return out < 0 && n == 0 ? out : n;
}

JNIEXPORT void JNICALL Java_com_galvarix_mp3lame_MP3Recorder_close(JNIEnv *env, jclass cls) {
    release();
}
