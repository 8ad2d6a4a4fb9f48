/*
 * Splits a file into fixed-size chunk files named after its MD5 in the publish upload directory,
 * reusing a complete set left from an earlier run. It can also join chunks back into one file,
 * delete them, and build signed parameter maps for chunked and thumbnail uploads. splitFile works
 * out the chunk count and asks existingChunks for cached files with the same MD5 prefix. Only when
 * none fit does it copy the source, 8 KB at a time, into files opened through openChunkStream and
 * chunkPath. Chunk names are the MD5, then .chunk, then the index, so list order is part order.
 */
package com.zaltatro.cx.child.common.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.priretro.cx.child.common.constant.StoragePaths;
import com.priretro.cx.common.util.DigestUtil;
import com.priretro.cx.common.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Split file into small chunks
 */
public class UploadChunks {
    private static final String CHUNK_SUFFIX = ".chunk";
    private static final int BUFFER_SIZE = 8192;
    /**
     * existingChunks and deleteChunks treat every file here whose name starts with a source's MD5
     * as one of that source's chunks.
     */
    private static final String PUBLISH_DIR = StoragePaths.uploadDir + "publish/";

    /**
     * Split file into chunks with a specified chunk size in megabytes.
     *
     * @param chunkSize the chunk size in megabytes
     */
    public static List<String> splitFile(String filePath, long chunkSize) throws IOException {
        if (chunkSize <= 0) {
            throw new IllegalArgumentException("chunkSize must be more than zero");
        }

        // E.g. chunkSize 2 gives 2097152 bytes. A 5242880-byte file then gives 2 full segments
        // with 1048576 bytes left over, so segmentCount becomes 3.
        long segmentSize = chunkSize * 1024 * 1024; // chunk size in bytes
        File file = new File(filePath);
        long totalBytes = file.length();
        long leftBytes = totalBytes % segmentSize;
        long segmentCount = totalBytes / segmentSize;
        // The whole file is hashed before anything is written. The hash is the name prefix that
        // ties chunks to this content, so changed content gets a new set.
        String fileMd5 = DigestUtil.fileMd5(filePath);
        if (leftBytes > 0) {
            ++segmentCount;
        }

        // cached chunks from previous session
        List<String> cachedSegments = existingChunks(fileMd5, segmentCount);
        if (!cachedSegments.isEmpty()) {
            return cachedSegments;
        }

        List<String> chunkFiles = new ArrayList<>();
        RandomAccessFile f = new RandomAccessFile(filePath, "r");
        byte[] b = new byte[BUFFER_SIZE];
        BufferedOutputStream raf;
        for (int i = 0; i < segmentCount; ++i) {
            raf = openChunkStream(fileMd5, chunkFiles, i);
            // segmentSize is a whole number of MB, and 1 MB is 128 buffers of 8192, so the
            // remainder check never adds a read; 2 MB is 256 reads. In the last segment, reads
            // past the end return -1 and write nothing.
            long loopCount = segmentSize / BUFFER_SIZE;
            if (segmentSize % BUFFER_SIZE > 0) {
                ++loopCount;
            }
            for (int j = 0; j < loopCount; ++j) {
                copyChunk(f, raf, b);
            }
            raf.close();
        }
        f.close();
        return chunkFiles;
    }

    /**
     * Concatenates the chunks in list order into targetFile, replacing its contents, so the list
     * must be in the order splitFile returned.
     */
    public static void mergeChunks(List<String> chunkFiles, String targetFile) throws IOException {
        FileUtils.prepareFile(targetFile, 1);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(targetFile));
        for (String file : chunkFiles) {
            RandomAccessFile f = new RandomAccessFile(file, "r");
            byte[] b = new byte[BUFFER_SIZE];
            int length;
            while ((length = f.read(b)) != -1) {
                out.write(b, 0, length);
            }
            f.close();
        }
        out.close();
    }

    /**
     * Hashes sourceFile again to find its chunks, so they are only found while the source still
     * exists with the same content. A missing publish directory means there is nothing to delete.
     */
    public static void deleteChunks(String sourceFile) {
        final String prefix = DigestUtil.fileMd5(sourceFile);
        File parent = new File(PUBLISH_DIR);
        if (!parent.exists() || !parent.isDirectory()) {
            return;
        }
        File[] children = parent.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(prefix);
            }
        });
        if (children != null && children.length > 0) {
            for (File file : children) {
                file.delete();
            }
        }
    }

    @NonNull
    private static BufferedOutputStream openChunkStream(String prefix, List<String> chunkFiles, int chunkIndex) throws IOException {
        String filename = chunkPath(prefix, chunkIndex);
        chunkFiles.add(filename);
        return new BufferedOutputStream(new FileOutputStream(filename));
    }

    private static String chunkPath(String prefix, int chunkIndex) throws IOException {
        String fileName = PUBLISH_DIR + prefix + CHUNK_SUFFIX + chunkIndex;
        FileUtils.prepareFile(fileName, 1);
        return fileName;
    }

    private static List<String> existingChunks(final String prefix, long chunkCount) {
        List<String> chunkFiles = new ArrayList<>();
        File[] filteredFiles = new File(PUBLISH_DIR).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(prefix);
            }
        });
        if (filteredFiles == null) {
            return chunkFiles;
        }
        // Only a file count equal to the expected count is a cache hit. The paths are rebuilt from
        // indexes rather than taken from listFiles, whose order is unspecified. Any other count,
        // including extra files, deletes every matching file and returns an empty list.
        if (filteredFiles.length == chunkCount) {
            for (int i = 0; i < chunkCount; ++i) {
                chunkFiles.add(PUBLISH_DIR + prefix + CHUNK_SUFFIX + i);
            }
        } else {
            for (File file : filteredFiles) {
                file.delete();
            }
        }
        return chunkFiles;
    }

    private static void copyChunk(RandomAccessFile src, BufferedOutputStream dest, byte[] buffer) throws IOException {
        // A read may fill less than the buffer; only len bytes are written.
        int len = src.read(buffer);
        if (len != -1) {
            dest.write(buffer, 0, len);
        }
    }

    public static Map<String, String> uploadParams(String fileMd5, String uploadId) {
        Map<String, String> compositeParams = new HashMap<>();
        // dateline is Unix time in seconds. signParams sees the map with all other fields, and
        // token is put in afterwards, so it is not among the signed values.
        compositeParams.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        compositeParams.put("Content-MD5", fileMd5);
        compositeParams.put("extName", "mp3");
        // A null or empty uploadId is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(uploadId)) {
            compositeParams.put("uploadId", uploadId);
        }
        compositeParams.put("token", HttpUtil.signParams(compositeParams));
        return compositeParams;
    }

    public static Map<String, String> partUploadParams(String fileMd5, String uploadId, int partNumber) {
        Map<String, String> compositeParams = new HashMap<>();
        compositeParams.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        compositeParams.put("Content-MD5", fileMd5);
        compositeParams.put("extName", "mp3");
        if (!TextUtils.isEmpty(uploadId)) {
            compositeParams.put("uploadId", uploadId);
        }
        compositeParams.put("partnumber", String.valueOf(partNumber));
        compositeParams.put("token", HttpUtil.signParams(compositeParams));
        return compositeParams;
    }

    // same as partUploadParams, without extName
    public static Map<String, String> partUploadParamsNoExt(String fileMd5, String uploadId, int partNumber) {
        Map<String, String> compositeParams = new HashMap<>();
        compositeParams.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        compositeParams.put("Content-MD5", fileMd5);
        if (!TextUtils.isEmpty(uploadId)) {
            compositeParams.put("uploadId", uploadId);
        }
        compositeParams.put("partnumber", String.valueOf(partNumber));
        compositeParams.put("token", HttpUtil.signParams(compositeParams));
        return compositeParams;
    }

    public static Map<String, String> thumbUploadParams(String imagePath) {
        // Thumbnails use a Base64 MD5 of the image. The chunk helpers take whatever fileMd5 string
        // the caller passes.
        String imageMd5 = DigestUtil.fileMd5Base64(imagePath);
        final Map<String, String> compositeParams = new HashMap<>();
        compositeParams.put("dateline", String.valueOf(System.currentTimeMillis() / 1000));
        compositeParams.put("Content-MD5", imageMd5);
        compositeParams.put("extName", "jpg");
        compositeParams.put("uploadThumb", "yes");
        // Both flags are in the map before signing, so they are covered by the token like the
        // other fields.
        compositeParams.put("isPornCheck", "1");
        compositeParams.put("token", HttpUtil.signParams(compositeParams));
        return compositeParams;
    }
}
