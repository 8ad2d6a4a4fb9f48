// Stand-in for Walle (com.meituan.android.walle, not served): reads the channel written into the
// installed APK. Walle puts a JSON map ({"channel": ...}) in the APK Signing Block under the id
// 0x71777777; a JSON map in the ZIP comment is read as well. Obfuscated name kept: a = getChannel.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class WalleChannelReader {

    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final byte[] SIG_BLOCK_MAGIC = "APK Sig Block 42".getBytes(Charset.forName("US-ASCII"));
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";

    private WalleChannelReader() {
    }

    /**
     * The channel of the installed APK, or {@code defaultChannel} when it carries none or cannot be
     * read.
     */
    public static String a(Context context, String defaultChannel) {
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return defaultChannel;
        }
        File apk = new File(info.sourceDir);
        if (!apk.isFile()) {
            return defaultChannel;
        }
        String channel = null;
        try {
            channel = readChannel(apk);
        } catch (IOException | JSONException | RuntimeException e) {
            channel = null;
        }
        return channel == null || channel.length() == 0 ? defaultChannel : channel;
    }

    private static String readChannel(File apk) throws IOException, JSONException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            long eocd = findEndOfCentralDirectory(file);
            if (eocd < 0) {
                return null;
            }
            long centralDirOffset = readInt(file, eocd + 16) & 0xffffffffL;
            int commentLength = readShort(file, eocd + 20);

            String json = readSigningBlockValue(file, centralDirOffset, CHANNEL_BLOCK_ID);
            // Reading a JSON map from the ZIP comment is this stub's own fallback; Walle reads the
            // channel only from the APK Signing Block.
            if (json == null && commentLength > 0) {
                byte[] comment = new byte[commentLength];
                file.seek(eocd + EOCD_MIN_SIZE);
                file.readFully(comment);
                String text = new String(comment, "UTF-8");
                int start = text.indexOf('{');
                int end = text.lastIndexOf('}');
                if (start >= 0 && end > start) {
                    json = text.substring(start, end + 1);
                }
            }
            if (json == null) {
                return null;
            }
            return new JSONObject(json).optString(CHANNEL_KEY, null);
        } finally {
            file.close();
        }
    }

    /**
     * Offset of the End of Central Directory record, found from the end of the file: its signature,
     * with a comment length that reaches exactly to the end.
     */
    private static long findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        int maxComment = (int) Math.min(MAX_COMMENT_SIZE, length - EOCD_MIN_SIZE);
        int tailSize = maxComment + EOCD_MIN_SIZE;
        byte[] tail = new byte[tailSize];
        file.seek(length - tailSize);
        file.readFully(tail);
        ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = tailSize - EOCD_MIN_SIZE - comment;
            if (buffer.getInt(pos) == EOCD_SIGNATURE && (buffer.getShort(pos + 20) & 0xffff) == comment) {
                return length - tailSize + pos;
            }
        }
        return -1;
    }

    /**
     * The value stored under {@code id} in the APK Signing Block that ends where the Central
     * Directory starts, as UTF-8 text; null when there is no such block or id.
     * Block layout: size (8), id-value pairs [length (8), id (4), value], size (8), magic (16).
     */
    private static String readSigningBlockValue(RandomAccessFile file, long centralDirOffset, int id)
            throws IOException {
        if (centralDirOffset < 32) {
            return null;
        }
        byte[] footer = new byte[24];
        file.seek(centralDirOffset - 24);
        file.readFully(footer);
        ByteBuffer footerBuffer = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < SIG_BLOCK_MAGIC.length; i++) {
            if (footer[8 + i] != SIG_BLOCK_MAGIC[i]) {
                return null;
            }
        }
        long blockSize = footerBuffer.getLong(0);
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) {
            return null;
        }
        file.seek(blockStart);
        byte[] header = new byte[8];
        file.readFully(header);
        if (ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getLong(0) != blockSize) {
            return null;
        }
        byte[] pairs = new byte[(int) (blockSize - 24)];
        file.readFully(pairs);
        ByteBuffer buffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() >= 12) {
            long pairLength = buffer.getLong();
            if (pairLength < 4 || pairLength > buffer.remaining()) {
                return null;
            }
            int pairId = buffer.getInt();
            int valueLength = (int) (pairLength - 4);
            if (pairId == id) {
                byte[] value = new byte[valueLength];
                buffer.get(value);
                return new String(value, "UTF-8");
            }
            buffer.position(buffer.position() + valueLength);
        }
        return null;
    }

    private static int readInt(RandomAccessFile file, long offset) throws IOException {
        byte[] bytes = new byte[4];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
    }

    private static int readShort(RandomAccessFile file, long offset) throws IOException {
        byte[] bytes = new byte[2];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0) & 0xffff;
    }
}
