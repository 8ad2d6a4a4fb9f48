/*
 * Turns an image file into a CompressedImage. Files under 200 KB are returned as their raw bytes,
 * with the size read from the header. Larger ones are decoded, turned upright by their stored
 * rotation and re-encoded as JPEG at falling quality, aiming at 200 KB. compressImage picks the
 * path: readImageSize and readFileBytes serve the small case, and compressBitmap serves the large
 * one.
 */
package com.priretro.cx.child.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageCompressor {

	private static final String TAG = "CompressBitmapUtils";


	public static CompressedImage compressImage(String imageUrl) {
		CompressedImage compressedImage = new CompressedImage();
		File file = new File(imageUrl);
		// A missing file yields null rather than an empty result, so callers must check.
		if(!file.exists()){
			return null;
		}
		// Integer division floors the size: 204,799 bytes gives 199 and is kept as is, while
		// 204,800 bytes gives 200 and is recompressed.
		if (file.length()/1024 < 200) { // 小于200KB不再压缩
			Log.d(TAG, "小于200kb 不压缩");
			return readImageSize(imageUrl);
		} else {
			Log.d(TAG, "大于200kb 压缩");
			Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

			Bitmap bitmap = BitmapDecoder.decodeBitmap(imageUrl);
			int digree = BitmapDecoder.readRotationDegree(imageUrl);

			// Decoded pixels do not follow the orientation tag, so rotation is applied here. The
			// width and height below are then the upright size, while the small-file path reports
			// the stored size.
			if (digree != 0) { // 需要纠正旋转角度
				bitmap = BitmapDecoder.rotateBitmap(digree, bitmap);
			}

			compressedImage.setWidth(bitmap.getWidth());
			compressedImage.setHeight(bitmap.getHeight());

			compressedImage.setData(compressBitmap(bitmap, format));
			return compressedImage;
		}
	}
	/**
	 * 读取图片尺寸和文件内容
	 * @param path
	 * @return
	 */
	private static CompressedImage readImageSize(String path){
		CompressedImage strInfo = new CompressedImage();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes only the bounds, so outWidth and outHeight are filled without allocating pixels.
		opts.inJustDecodeBounds = true; 
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		BitmapFactory.decodeFile(path, opts);
		strInfo.setWidth(opts.outWidth);
		strInfo.setHeight(opts.outHeight);
		//读取图片文件内容
		if(readFileBytes(path)==null){
			return null;
		}else{
			strInfo.setData(readFileBytes(path));
		}
		return strInfo;
	}
	/**
	 * 读取文件内容
	 * @param path
	 * @return
	 */
	private static byte[] readFileBytes(String path){
		File file = new File(path);
		byte[] bFile = new byte[(int)file.length()];
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(file);
		int readSize = 0;
		// read may return fewer bytes than asked for, so it loops until the buffer is full or the
		// stream ends.
		while (readSize < bFile.length) {
			int thisSize = fis.read(bFile, readSize, bFile.length - readSize);
			if (thisSize < 0) {
				break;
			}
			readSize += thisSize;
		}
		return bFile;
		}catch(Exception e) {
		e.printStackTrace();
			return null;
		}finally {
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			}
	}
	
	/**
	 * 压缩图片
	 * @param bitmap 源文件
	 * @param format 格式
	 * @return
	 */
	public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first pass runs at quality 100. The loop then tries 90, 80 and so on down to 30,
		// stopping at the first result of 200 KB or less, so the data can still exceed 200 KB
		// after the 30 pass. Example: 600 KB at 100, 350 at 90 and 190 at 80 returns the 80
		// result, with optios logged as 70.
		bitmap.compress(format, 100, baos);
		int optios;
		for (optios = 90; optios >= 30 && baos.toByteArray().length / 1024 > 200; optios -= 10) {//大于200k就压缩
			Log.d(TAG, "size="+baos.toByteArray().length / 1024+",optios="+optios);
			baos.reset();
			bitmap.compress(format, optios, baos);
		}
		Log.d(TAG, "end   size="+baos.toByteArray().length / 1024+",optios="+optios);
		return baos.toByteArray();
	}
}
