/*
 * Works on MP3 files as raw bytes. readFrameSizes walks the frame headers from offset zero and
 * lists each frame's byte length. extractSegment turns a millisecond range into frame indices and
 * uses that list to copy the matching bytes to a new file. mergeFiles concatenates files in order,
 * and stripTags copies a file without a leading ID3v2 tag or a trailing 128-byte ID3v1 tag.
 * Because readFrameSizes treats offset zero as a frame header, its input should have no leading
 * tag, such as the path that stripTags returns.
 */
package com.priretro.cx.child.record.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class Mp3FileUtils {

    /**
     * 将 start 到 end（毫秒）之间的帧数据写入 targetPath。
     * 每帧按 26.1ms 计算，depositBytes 为各帧的字节数。
     */
    public static boolean extractSegment(String filePath, List<Integer> depositBytes, long start, long end, String targetPath) {
        boolean result = false;
        // A null path, or an empty or reversed range, returns false without touching any file.
        if (filePath == null || end <= start) return result;
        if (start >= 0 && end > 0) {
            // Each frame counts as 26.1 ms and the index is truncated. Start 1000 and end 2000
            // become frames 38 and 76, so frames 38 to 75 are copied.
            start = (int) (start * 1.0 / 26.1);
            end = (int) (end * 1.0 / 26.1);
            long nSize = 0;
            long nSize2 = 0;
            RandomAccessFile rdf = null;
            try {
                // nSize is the byte offset of the first copied frame. A start past the end of the
                // list throws, the exception is caught below, and the method returns false.
                for (int index = 0; index < start; index++) {
                    nSize += depositBytes.get(index);
                }
                // An end past the last frame is clipped to the list, so nSize2 never goes beyond
                // the summed frame data.
                for (int index = 0; index < end; index++) {
                    if (depositBytes.size() > index)
                        nSize2 += depositBytes.get(index);
                }
                //声明File对象
                File f = new File(filePath);
                //1.以可读可写方式打开文件
                rdf = new RandomAccessFile(f, "rw");
                rdf.seek(nSize);
                byte[] temp = new byte[(int) (nSize2 - nSize)];
                int hasRead = rdf.read(temp);
                if (hasRead != -1) {
                    //2.建立输出文件
                    deleteFile(targetPath);
                    File g = ensureFile(targetPath);
                    //建立文件输出流
                    FileOutputStream outputStream = new FileOutputStream(g);
                    outputStream.write(temp);
                    result = true;
                    outputStream.close();
                    result = true;
                }
                rdf.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean mergeFiles(List<String> filePathList, String targetPath) {
        // Stays false unless at least one byte is copied, so an empty list or inputs that are all
        // missing report failure.
        boolean result = false;
        FileOutputStream outputStream = null;
        try {
            deleteFile(targetPath);
            File outputFile = ensureFile(targetPath);
            outputStream = new FileOutputStream(outputFile);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        byte[] buffer = new byte[4096];
        FileInputStream inputStream = null;
        // Inputs are appended in list order. One that cannot be opened or read is logged and
        // skipped, and the merge goes on.
        for (String inputFilePath : filePathList) {
            try {
                inputStream = new FileInputStream(new File(inputFilePath));
                int bytesRead;
                // 边读边写
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                    if(!result)  result = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static File ensureFile(String filePath) throws Exception {
        if (filePath == null || filePath.isEmpty()) return null;
        int index = filePath.lastIndexOf("/");
        // Everything up to the last slash is created as a directory. A path with no slash, or only
        // a leading one, skips this step.
        if (index > 0) {
            String dir = filePath.substring(0, index + 1);
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }

        File file = new File(filePath);
        if (!file.exists()) {
            file.createNewFile();
        }

        return file;
    }

    public static void deleteFile(String filePath) {
        if (filePath == null) return;
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    public static List<Integer> readFrameSizes(String filePath) {
        File file = new File(filePath);
        List<Integer> frameSizes = new ArrayList<Integer>();
        int offset = 0;
        int bitrate = 0;
        // Every frame is sized as 1152 samples, the MPEG-1 Layer III frame length, whatever the
        // header says about layer or version.
        int samples = 1152;
        int samplerate = 44100;
        int pad = 0;
        int fsize = 0;
        RandomAccessFile rdf = null;

        try {
            rdf = new RandomAccessFile(file, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // Reads the 4-byte header at offset, then jumps ahead by the computed frame size, until
        // offset reaches the file length.
        while (offset < file.length()) {
            byte[] data = new byte[4];
            try {
                rdf.seek(offset);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                rdf.read(data);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Masking after the shift drops the sign extension of the signed byte, so the index
            // stays from 0 to 15. The high nibble picks a kbps value, which is then scaled to
            // bit/s.
            bitrate = getBitrate(data[2] >> 4 & 0x0F);
            bitrate *= 1000;
            samplerate = getSampleRate(data[2] >> 2 & 0b0000_0011);
            pad = data[2] >> 1 & 0x1;

            // A code that maps to 0 makes the whole result null rather than a partial list.
            if (bitrate == 0 || samplerate == 0) {
                closeQuietly(rdf);
                return null;
            }

            // At 128 kbps and 44100 Hz, 1152 * 128000 / 8 / 44100 is 417 after integer division,
            // or 418 with the padding bit set.
            fsize = samples * bitrate / 8 / samplerate + pad;
            frameSizes.add(fsize);
            offset += fsize;
        }
        closeQuietly(rdf);
        return frameSizes;
    }

    private static void closeQuietly(RandomAccessFile f) {
        try {
            f.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // return Bitrate
    private static int getBitrate(int bitrateCode) {
        // Indices 0 and 15 map to 0, which readFrameSizes rejects.
        int bitrates[] = {
                0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0
        };
        return bitrates[bitrateCode];
    }

    // return SampleRate
    private static int getSampleRate(int sampleRateCode) {
        // Index 3 maps to 0, which readFrameSizes rejects.
        int sampleRates[] = {
                44100, 48000, 32000, 0
        };
        return sampleRates[sampleRateCode];
    }

    public static String stripTags(String filePath) throws IOException {
        // Writes two files next to the input by appending "01" and "001" to its path. The first
        // holds the data after the ID3v2 tag and is deleted at the end, and the absolute path of
        // the second is returned.
        File original = new File(filePath);
        File mp3_01 = new File(filePath + "01");
        File mp3_001 = new File(filePath + "001");
        RandomAccessFile raf = new RandomAccessFile(original, "rw");
        FileOutputStream fos = new FileOutputStream(mp3_01);

        byte[] header = new byte[3];
        raf.read(header);
        if (new String(header).equals("ID3")) {
            //（3）定位音频数据起点，忽略版本字节、flag字节，指向size字节头位置
            raf.seek(6);
            //（4）读取tag大小
            byte[] size = new byte[4];
            raf.read(size);
            // （5）添加头部大小和size字节长度
            int s1 = (size[0] & 0x7f) << 21;
            int s2 = (size[1] & 0x7f) << 14;
            int s3 = (size[2] & 0x7f) << 7;
            int s4 = (size[3] & 0x7f);
            int tag_size = s1 + s2 + s3 + s4;
            // * that 10 accounts for the tag header itself。10为tag头的长度。
            int pos = tag_size + 10;
            //（6）将指针指向真正的数据源，就为了获取一个新的文件而已
            raf.seek(pos);

            //（7）写入到新的文件当中
            byte[] buffer = new byte[4096];
            int bcount;
            while ((bcount = raf.read(buffer)) != -1) {
                fos.write(buffer, 0, bcount);
            }
            fos.close();
            raf.close();

        } else {
            //（2）否则无ID3，从头开始读取并写入到新的文件
            //（2.1）从头部开始读取
            raf.seek(0);
            byte[] buffer = new byte[4096];
            //（2.2）读取buffer将它写入到输出流
            int bcount;
            while ((bcount = raf.read(buffer)) != -1) {
                fos.write(buffer, 0, bcount);
            }
            fos.close();
            raf.close();

        }
        raf = new RandomAccessFile(mp3_01, "rw");
        byte[] header01 = new byte[3];
        // An ID3v1 tag is a fixed 128-byte block that starts with "TAG" at the very end of the
        // file.
        raf.seek(raf.length() - 128);
        raf.read(header01);
        if (new String(header01).equals("TAG")) {
            fos = new FileOutputStream(mp3_001);
            long pos_01 = raf.length() - 128;
            raf.seek(0);
            byte[] buffer = new byte[(int) pos_01];
            raf.read(buffer);
            fos.write(buffer);
            raf.close();
            fos.close();
        } else {
            fos = new FileOutputStream(mp3_001);
            raf.seek(0);
            //（2.2）读取buffer将它写入到输出流
            byte[] buffer = new byte[4096];
            int bcount;
            while ((bcount = raf.read(buffer)) != -1) {
                fos.write(buffer, 0, bcount);
            }

            raf.close();
            fos.close();
        }

        if (mp3_01.exists()) {
            mp3_01.delete();
        }

        return mp3_001.getAbsolutePath();
    }
}
