/*
 * Streams the file at a fixed path as an OkHttp request body labelled application/json. The
 * declared length comes from reading the whole file into an in-memory buffer and counting its
 * bytes. writeTo copies the file into the sink only when it exists.
 */
package com.priretro.cx.child.common.retrofit.body;

import android.support.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 请求文件的RequestBody
 */
public class FileRequestBody extends RequestBody {

    private String filePath;

    /**
     * Rejects null up front so the later File construction never sees it; the path is not checked
     * for existence here.
     */
    public FileRequestBody(String filePath) {
        if (filePath == null) {
            throw new NullPointerException("filePath cannot be null!");
        }
        this.filePath = filePath;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return MediaType.parse("application/json");
    }

    @Override
    public long contentLength() throws IOException {
        return fileLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        File file = new File(filePath);
        // A missing file writes nothing, so the body is empty.
        if (file.exists()) {
            sink.writeAll(Okio.buffer(Okio.source(file)));
        }
    }
    /**
     * 直接获取文件大小
     */
    private long fileLength() {
        // On any read failure, such as a missing file, the length stays 0.
        long conLength = 0;
        try {
            BufferedSource source = Okio.buffer(Okio.source(new File(filePath)));
            Buffer bf = new Buffer();
            bf.writeAll(source);
            conLength = bf.size();
            bf.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conLength;
    }
}
