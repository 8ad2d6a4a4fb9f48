/*
 * Holds an image's width and height in pixels together with its encoded bytes, as filled in by
 * ImageCompressor.
 */
package com.priretro.cx.child.common.image;

public class CompressedImage {
	/**
	 * 图片原始宽度
	 */
	private int width;
	/**
	 * 图片原始高度
	 */
	private int height;
	/**
	 * 压缩后的图片byte数据
	 */
	private byte[] data;
	
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
}
